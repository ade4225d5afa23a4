/*
 * Renames a contacts group by reading groupId and name from the Flutter method call and writing
 * the name as the TITLE of that group's row. It replies with an error when the update changes no
 * rows.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class GroupTitleHandler(context: Context, service: ExecutorService) : BaseChannelHandler(context, service) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A missing argument makes !! throw before any reply is sent.
        val groupId = call.argument<String>("groupId")!!
        val name = call.argument<String>("name")!!
        val uri = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, groupId)
        val values = ContentValues().apply {
            put(ContactsContract.Groups.TITLE, name)
        }
        val updated = context.contentResolver.update(uri, values, null, null)
        if (updated == 0) {
            replyError(result, "Group not found or could not be updated")
        } else {
            replySuccess(result, null)
        }
    }
}
