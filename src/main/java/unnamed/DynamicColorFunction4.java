/*
 * Function that maps a Material DynamicScheme to one of three dynamic colors chosen by kind. Kinds
 * 0 and 1 each select a fixed accessor, and every other kind falls through to the third.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction4 implements Function {
    public final int kind;

    public DynamicColorFunction4(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        // The input must be a DynamicScheme; any other object fails this cast with
        // ClassCastException.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        switch (i) {
            case 0:
                return MaterialDynamicColors.F(dynamicScheme);
            case 1:
                return MaterialDynamicColors.y0(dynamicScheme);
            default:
                return MaterialDynamicColors.T0(dynamicScheme);
        }
    }
}
