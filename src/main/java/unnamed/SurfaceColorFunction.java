/*
 * A Function from a DynamicScheme to one of two MaterialDynamicColors results, fixed at
 * construction: kind 0 calls U1 and any other kind calls H1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SurfaceColorFunction implements Function {
    public final int kind;

    public SurfaceColorFunction(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        // Input that is not a DynamicScheme throws ClassCastException before either method is
        // called.
        DynamicScheme scheme = (DynamicScheme)obj;
        switch(kind) {
            case 0: {
                return MaterialDynamicColors.U1(scheme);
            }
            default: {
                return MaterialDynamicColors.H1(scheme);
            }
        }
    }
}
