// Stand-in for Firebase Analytics measurement engine (zznv): its store (library fragment; only the members its callers use).
package unnamed;

public class MeasurementEngine {
    public MeasurementStore store;

    public void ensureInitialized() {
    }

    public static void checkInitialized(Object component) {
        AppContext.checkInitialized(component);
    }
}
