/*
 * Adapts one target object to several callback interfaces, and each method casts target to the
 * single type it expects, throwing ClassCastException on a mismatch. Only onMessage reads kind and
 * the others ignore it, so an instance only serves the interface that matches its target.
 */
package unnamed

import android.graphics.Canvas
import android.os.Bundle
import androidx.credentials.playservices.HiddenActivity
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.mlkit.vision.barcode.BarcodeScanner
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.PigeonApiCameraCharacteristics
import io.flutter.plugins.camerax.PigeonApiFallbackStrategy
import io.flutter.plugins.camerax.PigeonApiPreview
import io.flutter.plugins.camerax.PigeonApiVideoCapture
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiWebView

/**
 * Forwards each callback interface to `target`; `kind` selects the message handler used by [onMessage].
 */
class TargetDispatcher(
    val target: Any?,
    val kind: Int,
) : FragmentResultListener,
    BasicMessageChannel.MessageHandler<Any?>,
    BasicMessageChannel.Reply<Any?>,
    CallbackTarget,
    CanvasCompat.CanvasOperation,
    OnCompleteListener<Any?> {

    override fun onMessage(arg0: Any?, arg1: BasicMessageChannel.Reply<Any?>) {
        // Kinds 1 and 6 through 10 each choose a specific API. Every other value, including 0 and
        // 2 to 5, goes to SharedPreferencesAsyncApi.
        when (kind) {
            1 -> GeneratedCameraXLibrary.CameraInfoHostApi.a(target as GeneratedCameraXLibrary.CameraInfoHostApi, arg0, arg1)
            6 -> PigeonApiCameraCharacteristics.Companion.b(target as PigeonApiCameraCharacteristics, arg0, arg1)
            7 -> PigeonApiFallbackStrategy.Companion.d(target as PigeonApiFallbackStrategy, arg0, arg1)
            8 -> PigeonApiPreview.Companion.b(target as PigeonApiPreview, arg0, arg1)
            9 -> PigeonApiVideoCapture.Companion.c(target as PigeonApiVideoCapture, arg0, arg1)
            10 -> PigeonApiWebView.Companion.u(target as PigeonApiWebView, arg0, arg1)
            else -> SharedPreferencesAsyncApi.Companion.f(target as SharedPreferencesAsyncApi, arg0, arg1)
        }
    }

    override fun reply(p0: Any?) {
        GeneratedCameraXLibrary.RecordingFlutterApi.a(target as GeneratedCameraXLibrary.RecordingFlutterApi.Reply<Any?>, p0)
    }

    override fun run(p0: Canvas) {
        // Passes the canvas to MaskableFrameLayout.b together with the layout held as target.
        MaskableFrameLayout.b(target as MaskableFrameLayout, p0)
    }

    override fun onFragmentResult(p0: String, p1: Bundle) {
        // target must be a function that takes the request key and the result Bundle.
        FragmentKt.a(target as Function2<String, Bundle, Unit>, p0, p1)
    }

    override fun onSuccess(p0: Any?) {
        // Passes the value to target, which must be a one-argument function.
        HiddenActivity.h(target as Function1<Any?, Unit>, p0)
    }

    override fun onComplete(p0: Task<Any?>) {
        val scanner = target as BarcodeScanner
        // The scanner closes whatever the task's outcome, because p0 is never inspected.
        scanner.close()
    }
}
