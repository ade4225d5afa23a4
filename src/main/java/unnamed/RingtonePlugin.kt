/*
 * Registers the "ringtones" method channel and routes each call by method name to its handler.
 * Unknown names get notImplemented. The picker handler needs the current activity, which the
 * activity callbacks keep up to date, and it parks its result in pendingResult. onActivityResult
 * takes that result, clears it, and answers on the executor with the picked ringtone's info. The
 * executor is shut down when the engine detaches.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Ringtones on channel "ringtones": getAll, getDefault and showDefaultPicker as [PickerHandlerMap]
 * maps them, and play, stop and info. Each call runs on the plugin's executor; the picker's result
 * comes back as an activity result with [requestCode].
 */
class RingtonePlugin : FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener {
    val requestCode: Int = 0x5254
    /**
     * Set by the picker handler while a pick is open, which makes a second picker call get
     * refused. Cleared here before replying, so this path answers a result at most once.
     */
    var pendingResult: MethodChannel.Result? = null

    /**
     * Single thread, so tasks submitted here run one at a time in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var channel: MethodChannel? = null
    private var picker: ShowDefaultPickerHandler? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        val player = RingtonePlayer(context, executor)
        val provided = PickerHandlerMap(context, executor).handlers
        // The cast and the !! below expect PickerHandlerMap to supply a ShowDefaultPickerHandler
        // under "showDefaultPicker". Setting plugin lets that handler park its result here.
        picker = provided["showDefaultPicker"] as ShowDefaultPickerHandler
        picker!!.plugin = this
        // With map plus map the right side wins, so play, stop and info replace any provided
        // handler of the same name.
        val handlers = provided + mapOf(
            "play" to player,
            "stop" to StopRingtoneHandler(context, executor, player),
            "info" to RingtoneInfoHandler(context, executor),
        )
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).apply {
            setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
                handlers[call.method]?.dispatch(call, result) ?: result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        // After shutdown the executor accepts no new tasks, but tasks already queued still run.
        executor.shutdown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Runs on every attach, including reattach after a configuration change, so the picker
        // always gets the latest activity.
        picker?.activity = binding.activity
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        picker?.activity = null
    }

    /** Answers the pending showDefaultPicker: the picked ringtone's info, or null when cancelled or silent. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false leaves results with other request codes to other listeners.
        if (requestCode != this.requestCode) return false
        // A result with this code but no pending call is consumed without any reply.
        val result = pendingResult ?: return true
        // Cleared before the asynchronous reply, so a new picker call can start at once.
        pendingResult = null
        val picker = picker!!
        val uri = if (resultCode == Activity.RESULT_OK) {
            @Suppress("DEPRECATION")
            data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        } else {
            null
        }
        // The title and MIME type lookups run on the executor, not on the thread that delivered
        // the activity result. Metadata is always requested here.
        executor.execute {
            picker.replySuccess(result, uri?.let { loadRingtoneInfo(picker.context, it, true) })
        }
        return true
    }

    companion object {
        const val CHANNEL = "ringtones"
    }
}
