/*
 * Handles a channel call that adds contacts to a contacts group by inserting group-membership data
 * rows. It looks up the group and its account, collects each contact's raw contact ids within that
 * account, and builds one insert per raw contact. It then applies the inserts in batches and
 * replies with null.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.Context
import android.content.OperationApplicationException
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

internal class AddToGroupHandler(
  context: Context,
  ioExecutor: ExecutorService
) : BaseChannelHandler(context, ioExecutor) {

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    val groupId = call.argument<String>("groupId")!!
    // Non-string entries in contactIds are dropped silently, while a missing argument throws
    // through the !! operator.
    val contactIds = call.argument<Iterable<*>>("contactIds")!!
      .filterIsInstance<String>()

    val cr = context.contentResolver

    // An empty id list skips the group lookup entirely, so even an unknown groupId still gets a
    // success reply.
    if (contactIds.isNotEmpty()) {
      val group = GroupQueries.findGroup(cr, groupId, withCount = false)
        ?: error("Group not found: $groupId")
      val account = group.account ?: error("Group has no account: $groupId")
      val operations = ArrayList<ContentProviderOperation>()
      for (contactId in contactIds) {
        val rawContactIds = ContactAccounts.getRawContactIdsForContact(account, cr, contactId)
        // A contact with no raw contacts in the group's account throws here, before any operation
        // has been applied.
        if (rawContactIds.isEmpty()) {
          error(
            "No raw contacts found for contact: $contactId " +
              "matching group account: ${account.name}/${account.type}"
          )
        }
        for (rawContactId in rawContactIds) {
          operations += ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId.toLong())
            .withValue(
              ContactsContract.Data.MIMETYPE,
              ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
            )
            .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
            .withYieldAllowed(true)
            .build()
        }
      }
      try {
        if (operations.isNotEmpty()) {
          // Each chunk of 200 goes through its own applyBatch call, so 450 inserts run as 200, 200
          // and 50.
          for (batch in operations.chunked(200)) {
            cr.applyBatch(ContactsContract.AUTHORITY, ArrayList(batch))
          }
        }
      } catch (e: OperationApplicationException) {
        throw IllegalStateException("Failed to add contacts to group: ${e.message}", e)
      }
    }

    replySuccess(result, null)
  }
}
