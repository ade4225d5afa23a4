/*
 * Function that casts its argument to a DynamicScheme and returns whatever
 * MaterialDynamicColors.o1 derives from it; an argument of another type fails with
 * ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeFunction2 implements Function {

    @Override
    public final Object apply(final Object object) {
        final DynamicScheme dynamicScheme = (DynamicScheme) object;
        return MaterialDynamicColors.o1(dynamicScheme);
    }
}
