/*
 * Adapts one of two MaterialDynamicColors calls to java.util.function.Function, selected by the
 * constructor parameter and applied to the input cast to DynamicScheme.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeToneMapper implements Function {
    public final int parameter;

    public DynamicSchemeToneMapper(int parameter) {
        this.parameter = parameter;
    }

    @Override
    public final Object apply(final Object o) {
        // Only 0 selects p; every other value, including negatives, selects t1.
        switch (this.parameter) {
            case 0: {
                return MaterialDynamicColors.p((DynamicScheme) o);
            }
            default: {
                return MaterialDynamicColors.t1((DynamicScheme) o);
            }

        }
    }
}
