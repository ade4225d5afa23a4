/*
 * Looks up one contacts group by id and turns it into a GroupInfo, optionally with a member count.
 * findGroup reads the group's id and title as required values and its account type and name as
 * optional ones. Only when withCount is set does it call countGroupMembers. That method scans the
 * group-membership data rows for the group and counts distinct contact ids. Both methods give an
 * empty result, null or 0, when the resolver returns no cursor.
 */
package unnamed

import android.content.ContentResolver
import android.provider.ContactsContract
import java.io.IOException

object GroupQueries {

    @Throws(IOException::class)
    fun findGroup(
        contentResolver: ContentResolver,
        groupId: String?,
        withCount: Boolean
    ): GroupInfo? {
        // Only the first matching row is read; a null cursor or no match falls through to the null
        // return.
        contentResolver.query(
            ContactsContract.Groups.CONTENT_URI,
            arrayOf(
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.ACCOUNT_TYPE,
                ContactsContract.Groups.ACCOUNT_NAME
            ),
            "${ContactsContract.Groups._ID} = ?",
            arrayOf(groupId),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val id = cursor.getStringNotNull(ContactsContract.Groups._ID)
                val title = cursor.getStringNotNull(ContactsContract.Groups.TITLE)
                val accountType = cursor.getStringOrNull(ContactsContract.Groups.ACCOUNT_TYPE)
                val accountName = cursor.getStringOrNull(ContactsContract.Groups.ACCOUNT_NAME)
                // An account is built only when both type and name are present; a row with just
                // one of them gets no account.
                val account = if (accountType != null && accountName != null) {
                    AccountInfo(accountType, accountName)
                } else {
                    null
                }
                // Counting runs a second query, so it is skipped unless asked for.
                val count = if (withCount) countGroupMembers(contentResolver, id) else null
                return GroupInfo(id, title, account, count)
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun countGroupMembers(resolver: ContentResolver, groupId: String): Int {
        // A null cursor from the resolver makes the result 0.
        return resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data.CONTACT_ID),
            "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} = ?",
            arrayOf(
                ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                groupId
            ),
            null
        )?.use { cursor ->
            val contactIds = if (!cursor.moveToFirst()) {
                emptyList()
            } else {
                buildList {
                    do {
                        add(cursor.getStringNotNull(ContactsContract.Data.CONTACT_ID))
                    } while (cursor.moveToNext())
                }
            }
            // Counts unique contacts, so ids ["5","5","7"] give 2; empty ids are dropped.
            contactIds
                .filter { it.isNotEmpty() }
                .distinct()
                .count()
        } ?: 0
    }
}
