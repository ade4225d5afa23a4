/*
 * Adapts one stored `target` to many callback interfaces from the Android, Media3, CameraX and
 * Flutter APIs. Each override casts `target` to the type its own callback needs and forwards to
 * it, so a caller must build the adapter with a target matching the interface it is used through,
 * or the call throws `ClassCastException`. Only `onMessage` reads `kind`, using it to pick which
 * Pigeon host-API handler receives the message and reply.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.core.app.SharedElementCallback
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.PigeonApiCamera2CameraControl
import io.flutter.plugins.camerax.PigeonApiDeviceOrientationManager
import io.flutter.plugins.camerax.PigeonApiPendingRecording
import io.flutter.plugins.camerax.PigeonApiSystemServicesManager
import io.flutter.plugins.webviewflutter.PigeonApiWebSettingsCompat

import za.co.elrora.spot.qa.MainActivity

internal class ChannelCallbackAdapter(
    private val target: Any,
    private val kind: Int,
) : SharedElementCallback.OnSharedElementsReadyListener,
        SimpleBasePlayer.PositionSupplier,
        BasicMessageChannel.MessageHandler<Any?>,
        Function<Any?, Any?>,
        MethodChannel.MethodCallHandler,
        ValueCallback,
        BasicMessageChannel.Reply<Any?>,
        ListenerSet.Event<Player.Listener>,
        CallbackTarget {
    /**
     * Passes the value to `LifecycleCameraProviderImpl.e` together with the target, which is taken
     * as the camera provider source.
     */
    override fun apply(p0: Any?): Any? {
        return LifecycleCameraProviderImpl.e(target as CameraProviderSource, p0)
    }

    /**
     * Supplies the player's buffered position in its current content whenever the position
     * supplier is polled.
     */
    override fun get(): Long {
        return (target as Player).contentBufferedPosition
    }

    override fun invoke(p1: Player.Listener) {
        SimpleBasePlayer.H(target as SimpleBasePlayer.State, p1)
    }

    /**
     * Sends the failure to the target's `d` callback as text; the code uses `toString()` when the
     * exception has no localized message.
     */
    override fun onFailure(e: Exception) {
        val b = target as FailureTarget
        b.d.invoke(e.localizedMessage ?: e.toString())
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kinds 2, 3, 7, 8 and 9 each route to a CameraX Pigeon handler; any other kind, including
        // 0, goes to the web settings handler.
        when (kind) {
            2
            -> {
                GeneratedCameraXLibrary.CameraControlHostApi.a(
                    target as GeneratedCameraXLibrary.CameraControlHostApi,
                    message,
                    reply,
                )
            }

            3
            -> {
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi.c(
                    target as GeneratedCameraXLibrary.ProcessCameraProviderHostApi,
                    message,
                    reply,
                )
            }

            7
            -> {
                PigeonApiCamera2CameraControl.b(
                    target as PigeonApiCamera2CameraControl,
                    message,
                    reply,
                )
            }

            8
            -> {
                PigeonApiDeviceOrientationManager.c(
                    target as PigeonApiDeviceOrientationManager,
                    message,
                    reply,
                )
            }

            9
            -> {
                PigeonApiPendingRecording.c(
                    target as PigeonApiPendingRecording,
                    message,
                    reply,
                )
            }

            else
            -> {
                PigeonApiWebSettingsCompat.a(
                    target as PigeonApiWebSettingsCompat,
                    message,
                    reply,
                )
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val b = target as MainActivity
        // Only "checkGMSAvailability" is answered: the result is true when the availability check
        // against the minimum version returns 0. Every other method name gets `notImplemented()`.
        if (call.method == "checkGMSAvailability") {
            result.success(
                PlayServicesAvailability.instance.checkAvailability(b, PlayServicesConstants.MIN_VERSION) == 0
            )
        } else {
            result.notImplemented()
        }
    }

    override fun onSharedElementsReady() {
        (target as android.app.SharedElementCallback.OnSharedElementsReadyListener).onSharedElementsReady()
    }

    override fun onSuccess(result: Any?) {
        (target as TaskListener).invoke(result)
    }

    /**
     * Passes the channel reply value on to the stored function through
     * `PigeonApiSystemServicesManager.a`.
     */
    override fun reply(result: Any?) {
        PigeonApiSystemServicesManager.a(target as Function1<Any?, Unit>, result)
    }
}
