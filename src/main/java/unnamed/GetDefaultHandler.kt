package unnamed

import android.content.Context
import android.media.RingtoneManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/** getDefault {type, withMetadata=true}: the default ringtone of the type as an info map, or null when none is set. */
class GetDefaultHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val withMetadata = call.getBooleanArgument("withMetadata", defaultValue = true)
        val type = ringtoneTypeOf(call.argument<String>("type"))
        val uri = RingtoneManager.getActualDefaultRingtoneUri(context, type)
        replySuccess(result, uri?.let { loadRingtoneInfo(context, it, withMetadata) })
    }
}
