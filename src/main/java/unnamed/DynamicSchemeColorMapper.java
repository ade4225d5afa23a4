/*
 * Adapts one of three MaterialDynamicColors calls to java.util.function.Function, with the call
 * fixed by the parameter given at construction and applied to the input cast to DynamicScheme.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeColorMapper implements Function {
    public final int parameter;

    public DynamicSchemeColorMapper(int parameter) {
        this.parameter = parameter;
    }

    @Override
    public final Object apply(final Object o) {
        // 0 selects D0, 1 selects O1, and any other value, such as 2 or -1, selects K.
        switch (this.parameter) {
            case 0: {
                return MaterialDynamicColors.D0((DynamicScheme) o);
            }
            case 1: {
                return MaterialDynamicColors.O1((DynamicScheme) o);
            }
            default: {
                return MaterialDynamicColors.K((DynamicScheme) o);
            }

        }
    }
}
