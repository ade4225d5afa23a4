/*
 * Maps a DynamicScheme to one of two MaterialDynamicColors results, picked by the selector fixed
 * in the constructor: 0 calls j1, and any other value calls N1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorRoleFunction implements Function {
    public final int selector;

    public ColorRoleFunction(int i) {
        this.selector = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.selector;
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // For example, selector 7 falls to the default and uses N1.
        switch (i) {
            case 0:
                return MaterialDynamicColors.j1(dynamicScheme);
            default:
                return MaterialDynamicColors.N1(dynamicScheme);
        }
    }
}
