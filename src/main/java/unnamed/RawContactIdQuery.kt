/*
 * Queries the raw contacts of one account whose contact id is in the given chunk, then adds each
 * distinct non-null contact id found to contactIds.
 */
package unnamed

import android.content.ContentResolver
import android.provider.ContactsContract

class RawContactIdQuery(val accountKey: AccountInfo, val resolver: ContentResolver, val contactIds: LinkedHashSet<Any?>) : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        // Builds one ? per id, so ids ["4", "9"] give CONTACT_ID IN (?,?) and, below, args [type,
        // name, "4", "9"] in matching order.
        val select = listOf(
            "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ?",
            "${ContactsContract.RawContacts.ACCOUNT_NAME} = ?",
            "${ContactsContract.RawContacts.CONTACT_ID} IN (${it.joinToString(",") { "?" }})"
        )
        val selectArgs = listOf(
            accountKey.type,
            accountKey.name,
        ) + it
        // A null cursor or an empty result becomes an empty list, leaving contactIds unchanged.
        resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts.CONTACT_ID),
            select.joinToString(" AND "),
            selectArgs.toTypedArray<String>(),
            null,
        )?.use { cursor ->
            if (!cursor.moveToFirst()) return@use emptyList<Any?>()
            buildList<Any?> {
                do {
                    add(CursorUtils.getColumnValue(cursor, "contact_id"))
                } while (cursor.moveToNext())
            }
        }
            .orEmpty()
            .filterNotNull()
            .distinct()
            .let(contactIds::addAll)
    }
}
