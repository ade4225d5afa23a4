/*
 * One class acts as several callback types at once: a Places task completion listener, a
 * message-channel handler, a channel reply and a value supplier. Each callback casts the stored
 * target to the type it needs. The integer kind is read only by onMessage, where it picks which
 * API helper receives the target, message and reply. The secondary constructor stores a
 * MethodChannel result with kind 0 so that onComplete can answer a text search, and it does not
 * keep its handler argument. Calling a callback on an instance built for another one fails with a
 * ClassCastException.
 */
package unnamed

import androidx.media3.common.SimpleBasePlayer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.SearchByTextResponse
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.PigeonApiFocusMeteringActionBuilder
import io.flutter.plugins.camerax.PigeonApiProcessCameraProvider
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiView
import io.flutter.plugins.webviewflutter.PigeonApiWebView

internal class PigeonCallbackHandler(private val target: Any?, private val kind: Int) :
    OnCompleteListener<Any?>,
    BasicMessageChannel.MessageHandler<Any?>,
    BasicMessageChannel.Reply<Any?>,
    ValueSupplier {
    constructor(handler: PlacesApiHandler, result: MethodChannel.Result) : this(result, 0)

    override fun get(): Any {
        return SimpleBasePlayer.U(target as SimpleBasePlayer.State)
    }

    override fun onComplete(task: Task<Any?>) {
        val channelResult = target as MethodChannel.Result
        if (task.isSuccessful) {
            val response = task.result as SearchByTextResponse?
            val places: List<Place>? = response?.places
            // A null response or a null place list sends success(null) rather than an empty list.
            val placesMap: ArrayList<Any?>? = places?.map { PlacesApiHandler.placeToMap(it) }?.let { ArrayList<Any?>(it) }
            val msg = "searchByText Result: $placesMap"
            print(msg)
            channelResult.success(placesMap)
        } else {
            val exception: Exception? = task.exception
            val errorMsg = "searchByText Exception: $exception"
            print(errorMsg)
            // A failed task with no exception still sends an error, with message "Unknown
            // exception" and type "null".
            channelResult.error(
                "API_ERROR_SEARCH_BY_TEXT",
                exception?.message ?: "Unknown exception",
                mapOf("type" to (exception?.javaClass?.toString() ?: "null")),
            )
        }
    }

    override fun onMessage(o: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kind 0 and any value other than 1, 3, 4, 5 and 6 go to the shared-preferences branch.
        when (kind) {
            1 -> GeneratedCameraXLibrary.DeviceOrientationManagerHostApi.c(target as GeneratedCameraXLibrary.DeviceOrientationManagerHostApi, o, reply)
            3 -> PigeonApiFocusMeteringActionBuilder.a(target as PigeonApiFocusMeteringActionBuilder, o, reply)
            4 -> PigeonApiProcessCameraProvider.f(target as PigeonApiProcessCameraProvider, o, reply)
            5 -> PigeonApiView.c(target as PigeonApiView, o, reply)
            6 -> PigeonApiWebView.x(target as PigeonApiWebView, o, reply)
            else -> SharedPreferencesAsyncApi.c(target as SharedPreferencesAsyncApi, o, reply)
        }
    }

    override fun reply(o: Any?) {
        GeneratedCameraXLibrary.VideoCaptureFlutterApi.a(target as GeneratedCameraXLibrary.VideoCaptureFlutterApi.Reply<*>, o)
    }
}
