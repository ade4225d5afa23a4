// Stand-in for Play services StrictMode relaxation for binding (library fragment; only the members its callers use).
package unnamed;

import android.os.StrictMode;

public final class StrictModeBuilder {
    public static StrictMode.VmPolicy.Builder relax(StrictMode.VmPolicy.Builder builder) {
        return builder;
    }
}
