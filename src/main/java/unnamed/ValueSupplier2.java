/*
 * Kotlin no-argument function whose result depends on the kind fixed at construction: 0 and 1 each
 * delegate to a static call in a library class, while any other kind returns FallbackValue.VALUE.
 */
package unnamed;

import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

public final class ValueSupplier2 implements Function0 {
    public final int kind;

    public ValueSupplier2(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CharDirectionality.a();
            case 1:
                return DynamicRangeFormatComboRegistry.j();
            // Reached by any kind other than 0 or 1, negatives included.
            default:
                return FallbackValue.VALUE;
        }
    }
}
