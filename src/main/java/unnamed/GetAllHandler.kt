/*
 * Answers the groups getAll call by querying the Groups table for rows that are not deleted, not
 * auto-add and not favorites, ordered by title. Each row becomes a GroupInfo map, with an account
 * only when both account columns are present and a member count only when withContactCount is
 * true.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract.Groups
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/**
 * Contact groups getAll {withContactCount=false}: the user's groups (not deleted, auto-add or
 * favorites), sorted by title, as group maps.
 */
class GetAllHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val withCount = call.getBooleanArgument("withContactCount", false)
        val resolver = context.contentResolver
        val groups = ArrayList<Map<String, Any?>>()
        resolver.query(
            Groups.CONTENT_URI,
            arrayOf(Groups._ID, Groups.TITLE, Groups.ACCOUNT_TYPE, Groups.ACCOUNT_NAME),
            "${Groups.DELETED} = 0 AND ${Groups.AUTO_ADD} = 0 AND ${Groups.FAVORITES} = 0",
            null,
            Groups.TITLE,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getStringNotNull(Groups._ID)
                val type = cursor.getStringOrNull(Groups.ACCOUNT_TYPE)
                val name = cursor.getStringOrNull(Groups.ACCOUNT_NAME)
                // A group with just one of the two account columns gets no account at all.
                val account = if (type != null && name != null) AccountInfo(type, name) else null
                // countGroupMembers is called once per group, so it is skipped unless the count
                // was asked for.
                val count = if (withCount) GroupQueries.countGroupMembers(resolver, id) else null
                groups.add(GroupInfo(id, cursor.getStringNotNull(Groups.TITLE), account, count).toMap())
            }
        }
        // If the query gives a null cursor, the reply is an empty list.
        replySuccess(result, groups)
    }
}
