/*
 * Deletes one contact group by addressing its row URI directly with no selection, so the count of
 * rows the provider deleted tells whether the id existed.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract.Groups
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/** Contact groups delete {groupId}: replies null, or an error when no group has the id. */
class DeleteHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val groupId = call.argument<String>("groupId")!!
        // The id is appended as a path segment, so "12" targets the groups URI with /12 appended.
        // Zero deleted rows becomes an error reply.
        val deleted = context.contentResolver.delete(Uri.withAppendedPath(Groups.CONTENT_URI, groupId), null, null)
        if (deleted == 0) {
            replyError(result, "Group not found: $groupId")
        } else {
            replySuccess(result, null)
        }
    }
}
