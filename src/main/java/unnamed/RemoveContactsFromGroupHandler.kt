/*
 * Handles a platform-channel call that takes contacts out of a group. It deletes their
 * group-membership data rows from the contacts provider and then replies success with null.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

internal class RemoveContactsFromGroupHandler(
    context: Context,
    service: ExecutorService
) : BaseChannelHandler(
    context,
    service
) {

    /**
     * A missing argument makes the !! throw before anything is deleted. The query gets one ? for
     * each id, so ids a, b and c yield contact_id IN (?,?,?) with the arguments mimetype, groupId,
     * a, b, c.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Arguments
        val groupId: String = call.argument<String>("groupId")!!
        // Non-string entries are dropped silently instead of failing the call.
        val contactIds: List<String> = call.argument<Iterable<*>>("contactIds")!!.filterIsInstance<String>()

        // Delete operation
        context.contentResolver.delete(
            ContactsContract.Data.CONTENT_URI,
            "mimetype = ? AND data1 = ? AND contact_id IN (${
                contactIds.joinToString(separator = ",") { "?" }
            })",
            arrayOf(GroupMembership.CONTENT_ITEM_TYPE, groupId, *contactIds.toTypedArray())
        )

        // Report success
        replySuccess(result, null)
    }
}
