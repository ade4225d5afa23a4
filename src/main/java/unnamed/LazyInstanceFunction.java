/*
 * Adapts one of two static factory calls to Kotlin's Function0: 0 calls CameraCallbackMap.j and
 * any other value calls FirebaseCoreHostApi.Companion.e, made anew on every invoke.
 */
package unnamed;

import androidx.camera.camera2.impl.CameraCallbackMap;

import io.flutter.plugins.firebase.core.FirebaseCoreHostApi;

import kotlin.jvm.functions.Function0;

public final class LazyInstanceFunction implements Function0 {
    public final int parameter;

    public LazyInstanceFunction(int parameter) {
        this.parameter = parameter;
    }

    @Override
    public final Object invoke() {
        switch (this.parameter) {
            case 0: {
                return CameraCallbackMap.j();
            }
            default: {
                return FirebaseCoreHostApi.Companion.e();
            }

        }
    }
}
