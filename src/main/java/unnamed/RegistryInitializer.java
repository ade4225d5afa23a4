/*
 * Function0 that defers the call to DynamicRangeFormatComboRegistry.g until it is invoked.
 */
package unnamed;

import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry;

import kotlin.jvm.functions.Function0;

public final class RegistryInitializer implements Function0 {
    @Override
    public final Object invoke() {
        return DynamicRangeFormatComboRegistry.g();
    }
}
