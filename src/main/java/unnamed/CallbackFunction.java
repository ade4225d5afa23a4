/*
 * Wraps four unrelated one-argument callbacks in a single Function1 class, one chosen by type and
 * bound to target when constructed. invoke casts target and its argument to the types that branch
 * expects. Any exception a branch throws, checked or not, leaves invoke unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;

import androidx.camera.camera2.pipe.compat.Camera2CameraController;
import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager;
import androidx.core.app.ActivityCompat;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.crashlytics.generated.FirebaseCrashlyticsHostApi;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallbackFunction implements Function1 {
    public final int type;
    public final Object target;

    public CallbackFunction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (type) {
                case 0:
                    return Camera2CameraController.a((Camera2CameraController) this.target, (Throwable) obj);
                case 1:
                    return FirebaseCrashlyticsHostApi.Companion.l((BasicMessageChannel.Reply) this.target, (Result) obj);
                case 2:
                    return PruningCamera2DeviceManager.c((ValueChannel) this.target, (Throwable) obj);
                default:
                    // Any type other than 0 to 2 lands here. With no activity attached the intent
                    // is skipped, but Unit is still returned.
                    GoogleSignInHolder holder = (GoogleSignInHolder) this.target;
                    PendingIntent pendingIntent = (PendingIntent) obj;
                    Activity activity = holder.activity;
                    if (activity != null) {
                        // 11100 is the request code the activity gets back with the result.
                        ActivityCompat.startIntentSenderForResult(activity, pendingIntent.getIntentSender(), 11100, null, 0, 0, 0, null);
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions that the Kotlin interface does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception be thrown without a throws clause. The
        // declared RuntimeException is never produced; it only lets callers write throw.
        throw (T) thrown;
    }
}
