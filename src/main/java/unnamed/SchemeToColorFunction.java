/*
 * Adapts a static MaterialDynamicColors method to Function. The argument is cast to DynamicScheme,
 * so any other input throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeToColorFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.q0((DynamicScheme) obj);
    }
}
