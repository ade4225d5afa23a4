/*
 * Wraps one of two MaterialDynamicColors helpers as a java.util.function.Function. Selector 0
 * calls I0 and any other value calls u1, each with the stored colors and the argument cast to
 * DynamicScheme, so an argument of another type throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction3 implements Function {
    public final int selector;
    public final MaterialDynamicColors colors;

    public DynamicColorFunction3(MaterialDynamicColors materialDynamicColors, int i) {
        this.selector = i;
        this.colors = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.selector) {
            case 0:
                return MaterialDynamicColors.I0(this.colors, (DynamicScheme) obj);
            default:
                return MaterialDynamicColors.u1(this.colors, (DynamicScheme) obj);
        }
    }
}
