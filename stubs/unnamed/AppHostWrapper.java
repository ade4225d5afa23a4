// Stand-in for Firebase Analytics measurement service wrapper holding the engine (library fragment; only the members its callers use).
package unnamed;

public class AppHostWrapper {
    public MeasurementEngine engine;
}
