package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/**
 * One channel method of a plugin. The plugin calls [dispatch], which runs [onMethodCall] on
 * [executor]; replies are posted to the main thread through [handler], as Flutter wants them.
 */
abstract class BaseChannelHandler(
    @JvmField val context: Context,
    @JvmField val executor: ExecutorService,
) {
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    abstract fun onMethodCall(call: MethodCall, result: MethodChannel.Result)

    /** An exception thrown by [onMethodCall] is answered as an error with its message. */
    fun dispatch(call: MethodCall, result: MethodChannel.Result) {
        executor.execute {
            try {
                onMethodCall(call, result)
            } catch (e: Exception) {
                replyError(result, e.message ?: e.toString())
            }
        }
    }

    fun replySuccess(result: MethodChannel.Result, value: Any?) {
        handler.post { result.success(value) }
    }

    fun replyError(result: MethodChannel.Result, message: String?) {
        handler.post { result.error("ERROR", message, null) }
    }
}
