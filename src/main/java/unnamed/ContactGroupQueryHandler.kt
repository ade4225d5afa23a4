/*
 * Answers a Flutter channel call by looking up one contact group by its "groupId" argument,
 * optionally including its contact count, and replying with that group converted to a map.
 */
package unnamed

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.util.concurrent.ExecutorService

class ContactGroupQueryHandler(
    context: Context,
    executor: ExecutorService,
) : BaseChannelHandler(context, executor) {
    @Throws(IOException::class)
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val groupId = CallArguments.argument(call, "call", result, "result", "groupId") as String?
        val withCount = call.getBooleanArgument("withContactCount", false)
        val contentResolver = context.contentResolver
        // When findGroup returns null, the safe call yields null, so the caller receives a null
        // success reply instead of an error.
        replySuccess(result, GroupQueries.findGroup(contentResolver, groupId, withCount)?.toMap())
    }
}
