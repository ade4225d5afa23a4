/*
 * Function that maps a DynamicScheme to a color, using G1 when kind is 0 and highestSurface for
 * any other kind.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorSelector implements Function {
    public final int kind;
    public final MaterialDynamicColors colors;

    public DynamicColorSelector(MaterialDynamicColors colors, int kind) {
        this.kind = kind;
        this.colors = colors;
    }

    @Override
    public final Object apply(Object obj) {
        // Any kind other than 0 falls to highestSurface; an argument that is not a DynamicScheme
        // throws ClassCastException.
        switch (kind) {
            case 0:
                return MaterialDynamicColors.G1(colors, (DynamicScheme) obj);
            default:
                return colors.highestSurface((DynamicScheme) obj);
        }
    }
}
