/*
 * Function over DynamicScheme that calls one of two static MaterialDynamicColors methods, each
 * also given the stored colorContainer: selector 0 uses K1, and every other selector uses a. Both
 * the selector and the container are fixed at construction, so one instance always takes the same
 * path.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorSelectorFunction implements Function {
    public final int selector;

    public final MaterialDynamicColors colorContainer;

    public ColorSelectorFunction(MaterialDynamicColors materialDynamicColors, int i) {
        this.selector = i;
        this.colorContainer = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.selector) {
            case 0:
                return MaterialDynamicColors.K1(this.colorContainer, (DynamicScheme) obj);
            default:
                return MaterialDynamicColors.a(this.colorContainer, (DynamicScheme) obj);
        }
    }
}
