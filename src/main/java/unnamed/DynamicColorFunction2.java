/*
 * Wraps a dynamic-scheme lookup as a java.util.Function: apply casts its argument to DynamicScheme
 * and passes it, with the stored colors, to a static method picked by selector.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {

    public final MaterialDynamicColors colors;

    public final int selector;

    public DynamicColorFunction2(final MaterialDynamicColors colors, final int selector) {
        this.selector = selector;

        this.colors = colors;
    }

    @Override
    public final Object apply(Object obj) {
        // Selector 0 calls C0, and every other value, negatives included, goes to f.
        switch (selector) {
            case 0: {
                return MaterialDynamicColors.C0(this.colors, (DynamicScheme) obj);
            }
            default: {
                return MaterialDynamicColors.f(this.colors, (DynamicScheme) obj);
            }
        }
    }

}
