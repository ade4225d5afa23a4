package unnamed

import android.content.Intent
import io.flutter.plugin.common.MethodChannel

/**
 * Starts [intent] (with [flags] added) from the handler's context on the thread it is posted to,
 * then replies null, or an error when no activity can take the intent.
 */
class StartActivityRunnable(
    private val channelHandler: BaseChannelHandler,
    private val intent: Intent,
    private val result: MethodChannel.Result,
    private val flags: Int,
) : Runnable {
    override fun run() {
        try {
            channelHandler.context.startActivity(intent.addFlags(flags))
            channelHandler.replySuccess(result, null)
        } catch (e: Exception) {
            channelHandler.replyError(result, "Failed to start ${intent.action}: ${e.message}")
        }
    }
}
