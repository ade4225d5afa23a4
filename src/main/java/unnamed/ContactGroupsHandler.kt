/*
 * Answers a method-channel call with the contact groups that a given contact belongs to. A first
 * query reads the contact's group-membership rows from the Data table, whose DATA1 column holds
 * group row ids. A second query loads those groups from the Groups table, keeping only visible,
 * non-deleted groups that are neither auto-add nor favorites, sorted by title. Each group row
 * becomes a GroupInfo, and the reply is the list of their maps.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.Data
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class ContactGroupsHandler(
  context: Context,
  executorService: ExecutorService,
) : BaseChannelHandler(context, executorService) {

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    // A missing contactId argument throws here, before any query runs.
    val contactId = call.argument<String>("contactId")!!

    val contentResolver = context.contentResolver
    val contactIdsResult = contentResolver.query(
      Data.CONTENT_URI,
      arrayOf(Data.DATA1),
      "${Data.CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?",
      arrayOf(contactId, GroupMembership.CONTENT_ITEM_TYPE),
      null,
    )
      ?.use { cursor ->
        val rows: List<String> = if (!cursor.moveToFirst()) {
          emptyList()
        } else {
          buildList {
            do {
              add(cursor.getStringNotNull(Data.DATA1))
            } while (cursor.moveToNext())
          }
        }
        // Empty ids are dropped so they never become bound IN arguments.
        rows.filterNot { it.isEmpty() }
      }

    // A null cursor is treated the same as having no memberships.
    val contactIds = contactIdsResult ?: emptyList()

    // With no ids, the Groups query is skipped and an empty list is sent.
    val groups: List<GroupInfo> = if (contactIds.isEmpty()) {
      emptyList()
    } else {
      // One placeholder per membership row id.
      val selection = "${ContactsContract.Groups._ID} IN (${contactIds.joinToString(
        separator = ",",
        transform = { "?" }
      )}) AND ${ContactsContract.Groups.AUTO_ADD} = 0 AND ${ContactsContract.Groups.FAVORITES} = 0 AND ${ContactsContract.Groups.DELETED} = 0 AND ${ContactsContract.Groups.GROUP_VISIBLE} = 1"
      // For ids ["3","7"], the selection reads _id IN (?,?) with 3 and 7 bound in order; a null
      // cursor yields no groups.
      contentResolver
        .query(
          ContactsContract.Groups.CONTENT_URI,
          arrayOf(
            ContactsContract.Groups._ID,
            ContactsContract.Groups.TITLE,
            ContactsContract.Groups.ACCOUNT_TYPE,
            ContactsContract.Groups.ACCOUNT_NAME,
          ),
          selection,
          contactIds.toTypedArray(),
          ContactsContract.Groups.TITLE,
        )
        ?.use { cursor ->
          if (!cursor.moveToFirst()) {
            emptyList()
          } else {
            buildList {
              do {
                val id = cursor.getStringNotNull(ContactsContract.Groups._ID)
                val name = cursor.getStringNotNull(ContactsContract.Groups.TITLE)
                val accountType = cursor.getStringOrNull(ContactsContract.Groups.ACCOUNT_TYPE)
                val accountName = cursor.getStringOrNull(ContactsContract.Groups.ACCOUNT_NAME)
                // An account is attached only when both type and name are non-null; otherwise
                // account is null.
                add(
                  GroupInfo(
                    id = id,
                    name = name,
                    account = if (accountType != null && accountName != null) {
                      AccountInfo(accountType, accountName)
                    } else {
                      null
                    }
                  )
                )
              } while (cursor.moveToNext())
            }
          }
        }
        ?: emptyList()
    }

    replySuccess(result, groups.map(GroupInfo::toMap))
  }
}
