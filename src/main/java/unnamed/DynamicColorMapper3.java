/*
 * Maps a DynamicScheme to one of two MaterialDynamicColors lookups, chosen by the mode fixed at
 * construction. As a Function, it can be passed wherever a scheme mapping is expected.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper3 implements Function {
    public final int mode;

    public DynamicColorMapper3(final int value) {
        this.mode = value;
    }

    @Override
    public final Object apply(final Object it) {
        // Any input that is not a DynamicScheme makes this cast throw ClassCastException.
        final DynamicScheme scheme = (DynamicScheme) it;
        // Only mode 0 uses h1, and every other value, negatives included, falls through to g.
        switch (this.mode) {
            case 0:
                return MaterialDynamicColors.h1(scheme);
            default:
                return MaterialDynamicColors.g(scheme);
        }
    }
}
