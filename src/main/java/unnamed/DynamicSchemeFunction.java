/*
 * Function that chooses one of three MaterialDynamicColors helpers by a fixed kind and applies it
 * to a DynamicScheme argument.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeFunction implements Function {
    public final int kind;

    public DynamicSchemeFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.o((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.c2((DynamicScheme) obj);
            // Any kind other than 0 or 1, negative numbers included, uses this branch.
            default:
                return MaterialDynamicColors.i0((DynamicScheme) obj);
        }
    }
}
