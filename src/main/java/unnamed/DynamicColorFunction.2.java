package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * Passes a DynamicScheme to MaterialDynamicColors.n1; any other argument throws
 * ClassCastException.
 */
public final class DynamicColorFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.n1((DynamicScheme) obj);
    }
}
