// Stand-in for SLF4J's Logger.
package unnamed;

public interface NamedLogger {
    String getName();
}
