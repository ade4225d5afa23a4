package unnamed

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/**
 * showDefaultPicker {type, existingUri}: opens the system ringtone picker; [plugin] answers when the
 * pick comes back as an activity result. Without an activity it replies an error.
 */
class ShowDefaultPickerHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    var activity: Activity? = null
    var plugin: RingtonePlugin? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val activity = activity
        val plugin = plugin
        if (activity == null || plugin == null) {
            replyError(result, "No activity to show the ringtone picker from")
            return
        }
        handler.post {
            if (plugin.pendingResult != null) {
                result.error("ERROR", "The ringtone picker is already showing", null)
                return@post
            }
            plugin.pendingResult = result
            RingtonePickerTask(activity, plugin, call.argument<String>("type") ?: "", call).run()
        }
    }
}
