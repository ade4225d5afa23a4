/*
 * Adapts one target object to several callback interfaces at once: task completion,
 * message-channel handling and replies, zoom-state mapping and barcode zoom requests. Only
 * onMessage reads unit, using it to pick which generated API type target is cast to. The other
 * methods each cast target to the one type their interface needs, so an instance works only for
 * callbacks that match its target.
 */
package unnamed

import android.util.Range
import androidx.arch.core.util.Function
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.AdapterCameraInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.PigeonApiCameraControl
import io.flutter.plugins.camerax.PigeonApiVideoRecordEventListener
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import java.util.concurrent.ScheduledFuture

class MultiCallbackAdapter(
    @JvmField val target: Any?,
    @JvmField val unit: Int,
) : Function<Any?, Any?>, BasicMessageChannel.Reply<Any?>, BasicMessageChannel.MessageHandler<Any?>,
    ZoomSuggestionOptions.ZoomCallback, OnCompleteListener<Any?> {
    /**
     * Cancels the ScheduledFuture once the task completes, passing false so that a run already in
     * progress is not interrupted.
     */
    override fun onComplete(task: Task<Any?>) {
      (target as ScheduledFuture<*>).cancel(false)
   }
    override fun onMessage(o: Any?, reply: BasicMessageChannel.Reply<Any?>) {
      // Units 2, 4, 5, 6 and 7 pass target, message and reply to the companion handler of the API
      // named in their branch. Any other unit goes to SharedPreferencesAsyncApi.
      when (unit) {
         2 -> {
            GeneratedCameraXLibrary.ResolutionSelectorHostApi.a(target as GeneratedCameraXLibrary.ResolutionSelectorHostApi, o, reply)
            return
         }
         4 -> {
            PigeonApiCameraControl.Companion.a(target as PigeonApiCameraControl, o, reply)
            return
         }
         5 -> {
            PigeonApiFlutterAssetManager.Companion.a(target as PigeonApiFlutterAssetManager, o, reply)
            return
         }
         6 -> {
            PigeonApiVideoRecordEventListener.Companion.a(target as PigeonApiVideoRecordEventListener, o, reply)
            return
         }
         7 -> {
            PigeonApiWebView.Companion.t(target as PigeonApiWebView, o, reply)
            return
         }
         else -> {
            SharedPreferencesAsyncApi.Companion.a(target as SharedPreferencesAsyncApi, o, reply)
            return
         }
      }
   }
    override fun reply(o: Any?) {
      GeneratedCameraXLibrary.CameraStateFlutterApi.a(
        target as GeneratedCameraXLibrary.CameraStateFlutterApi.Reply<*>, o)
   }
    override fun apply(o: Any?): Any? {
      return AdapterCameraInfo.b(target as Range<*>, o as ZoomState)
   }
    override fun setZoom(f: Float): Boolean {
      // Returns false only when the session has no camera. A null session makes !! throw
      // NullPointerException, which is not caught. True is returned even when cameraControl is
      // null and no zoom is set.
      val scanner = target as BarcodeScanner
      try {
         val session = scanner.session!!
         val camera = session.camera ?: throw CameraNotStartedException()
         val cameraControl = camera.cameraControl
         if (cameraControl != null) {cameraControl.setZoomRatio(f)}
         return true
      } catch (e: CameraNotStartedException) {
         return false
      }
   }
}
