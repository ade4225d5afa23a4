/*
 * Stores two untyped values and interprets them differently for each callback. As an error
 * callback, it passes them with the exception to the profile class's static failure handler. As a
 * future resolver, it passes them with the completer to CameraX's static initializer.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.huawei.hms.flutter.push.hms.FlutterHmsProfile;

import io.flutter.plugin.common.MethodChannel;

public final class CameraXInitializer implements ErrorCallback, CallbackToFutureAdapter.Resolver {
    public final Object first;
    public final Object second;

    /**
     * Because each callback casts the values, an instance works only in the role whose types it
     * was built with.
     */
    public CameraXInitializer(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void onFailure(Exception exc) {
        FlutterHmsProfile.f((FlutterHmsProfile) this.first, (MethodChannel.Result) this.second, exc);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CameraX.d((CameraX) this.first, (Context) this.second, completer);
    }
}
