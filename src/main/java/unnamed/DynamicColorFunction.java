package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    public final int selector;

    public DynamicColorFunction(int i) {
        this.selector = i;
    }

    public DynamicColorFunction() {
        this.selector = 2;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Selector 0 maps through k1, 2 (the no-argument form) through n1; every other value,
        // negative ones included, maps through M0. The argument must be a DynamicScheme.
        switch (this.selector) {
            case 0:
                return MaterialDynamicColors.k1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.n1((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.M0((DynamicScheme) obj);
        }
    }
}
