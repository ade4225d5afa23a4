/*
 * Handles a Flutter channel call by removing each String element of the "numbers" argument from
 * the system blocked-number list, skipping non-string elements, then replying success with null.
 */
package unnamed

import android.content.Context
import android.provider.BlockedNumberContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class BlockedNumbersHandler(
    context: Context,
    executor: ExecutorService,
) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        (CallArguments.argument(call, "call", result, "result", "numbers") as Iterable<*>).filterIsInstance<String>().forEach {
            BlockedNumberContract.unblock(context, it)
        }
        replySuccess(result, null)
    }
}
