package unnamed;

/**
 * Gives the engine's shared logger (warnings and errors only).
 */
public final class LogProvider {
    private static Logger3 logger;

    public static Logger3 getLogger() {
        if (logger == null) {
            logger = new DefaultLogger(5);
        }
        return logger;
    }
}
