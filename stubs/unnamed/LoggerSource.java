// Stand-in for SLF4J's ILoggerFactory.
package unnamed;

public interface LoggerSource {
    NamedLogger getLogger(String name);
}
