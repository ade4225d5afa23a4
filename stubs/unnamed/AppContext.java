// Stand-in for Firebase Analytics measurement app scope (zzhj): its logger, config, preferences and clock (library fragment; only the members its callers use).
package unnamed;

public final class AppContext {
    public LogContext logger;
    public LogContext log;
    public LogContext logContext;
    public LogContext logStore;
    public LogContext logs;
    public AppConfig config;
    public Preferences prefs;
    public Clock clock;
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public static void checkLogger(LogContext logContext) {
        checkInitialized(logContext);
    }

    public static void ensureInitialized(LogContext logContext) {
        checkInitialized(logContext);
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkPrefs(Preferences prefs) {
        checkInitialized(prefs);
    }
}
