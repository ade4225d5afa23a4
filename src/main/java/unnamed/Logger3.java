package unnamed;

/**
 * The engine's logger. Messages are format strings with arguments; debug, error and warn are the
 * same calls as d, e and w.
 */
public interface Logger3 {

    void d(String message, Object... args);

    void w(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    default void debug(String message, Object... args) {
        d(message, args);
    }

    default void warn(String message, Object... args) {
        w(message, args);
    }

    default void error(String message, Object... args) {
        e(message, args);
    }

    default void error(Throwable throwable, String message, Object... args) {
        e(throwable, message, args);
    }
}
