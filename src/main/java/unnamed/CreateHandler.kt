/*
 * Inserts one row into the contacts provider's groups table and answers with that group read back
 * through GroupQueries, so the reply has the same shape as other group lookups. The account type
 * and name come from the optional account map; when the map is absent, both are written as null.
 */
package unnamed

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.ContactsContract.Groups
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/** Contact groups create {name, account}: adds a visible group and replies it as a group map. */
class CreateHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val name = call.argument<String>("name")!!
        val account = call.argumentMap("account")
        val values = ContentValues().apply {
            put(Groups.TITLE, name)
            put(Groups.GROUP_VISIBLE, 1)
            put(Groups.ACCOUNT_TYPE, account?.get("type") as String?)
            put(Groups.ACCOUNT_NAME, account?.get("name") as String?)
        }
        val uri = context.contentResolver.insert(Groups.CONTENT_URI, values)
        // A null URI means the provider did not insert the row, so the call ends with an error
        // instead of a lookup.
        if (uri == null) {
            replyError(result, "Group could not be created")
            return
        }
        // The new id is the numeric last segment of the returned URI. The reply is null if
        // GroupQueries finds no group with that id.
        val id = ContentUris.parseId(uri).toString()
        replySuccess(result, GroupQueries.findGroup(context.contentResolver, id, false)?.toMap())
    }
}
