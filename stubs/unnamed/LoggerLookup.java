// Stand-in for SLF4J's LoggerFactory.
package unnamed;

public final class LoggerLookup {
    public static Object getLogger(String name) {
        return java.util.logging.Logger.getLogger(name);
    }
}
