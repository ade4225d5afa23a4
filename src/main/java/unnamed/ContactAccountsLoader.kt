/*
 * For kind 0, runs one raw-contacts query for a batch of contact ids and adds each row's account
 * type and name, as an AccountInfo, to the map passed in as second, so several calls accumulate
 * results in the same map. For any other kind, it hands the string, the WorkSpecDao_Impl and the
 * connection argument to WorkSpecDao_Impl.N and returns its result.
 */
package unnamed

import android.content.ContentResolver
import android.provider.ContactsContract
import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkSpecDao_Impl

/**
 * Shared function body: kind 0 collects the accounts of a batch of contacts into a map,
 * any other kind runs a work spec query on the given connection.
 */
class ContactAccountsLoader(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val resolver = first as ContentResolver
                @Suppress("UNCHECKED_CAST")
                val grouped = second as LinkedHashMap<String, MutableSet<AccountInfo>>
                @Suppress("UNCHECKED_CAST")
                val batch = arg as List<String>
                // The selection holds one placeholder per id, and the ids are bound as selection
                // arguments. For example, a batch of three ids gives "IN (?,?,?)".
                val cursor = resolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(
                        ContactsContract.RawContacts.CONTACT_ID,
                        ContactsContract.RawContacts.ACCOUNT_TYPE,
                        ContactsContract.RawContacts.ACCOUNT_NAME
                    ),
                    "${ContactsContract.RawContacts.CONTACT_ID} IN (${
                        batch.joinToString(",", transform = { "?" })
                    }) AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NOT NULL AND ${ContactsContract.RawContacts.ACCOUNT_NAME} IS NOT NULL",
                    batch.toTypedArray(),
                    null
                )
                // use closes the cursor when the loop ends. A null cursor adds nothing, and the
                // call still returns Unit.
                cursor?.use { currentCursor ->
                    if (currentCursor.moveToFirst()) {
                        do {
                            val contactId = currentCursor.getStringOrNull(ContactsContract.RawContacts.CONTACT_ID)
                            if (contactId != null) {
                                val type = currentCursor.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_TYPE)
                                val name = currentCursor.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_NAME)
                                // The SQL filter only excludes NULL, so this check also drops rows
                                // whose name or type is an empty string.
                                if (!name.isNullOrEmpty() && !type.isNullOrEmpty()) {
                                    // getOrPut creates the set on the first row seen for a contact
                                    // id, and later rows add to that same set.
                                    val set = grouped.getOrPut(contactId) { mutableSetOf() }
                                    set.add(AccountInfo(type, name))
                                }
                            }
                        } while (currentCursor.moveToNext())
                    }
                }
                return Unit
            }
            else -> return WorkSpecDao_Impl.N(
                first as String?,
                second as WorkSpecDao_Impl?,
                arg as SQLiteConnection?
            )
        }
    }
}
