/*
 * Function that casts its argument to DynamicScheme and passes it to one MaterialDynamicColors
 * helper.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.z((DynamicScheme) obj);
    }
}
