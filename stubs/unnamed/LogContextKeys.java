// Stand-in for Flogger's LogContext.Key.
package unnamed;

public final class LogContextKeys {
    public static final Object LOGGER_NAME = new Object();
}
