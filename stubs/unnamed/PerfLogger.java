// Stand-in for Firebase Perf AndroidLogger (library fragment; only the members its callers use).
package unnamed;

public final class PerfLogger {
    private static final PerfLogger INSTANCE = new PerfLogger();

    public static PerfLogger getInstance() {
        return INSTANCE;
    }
}
