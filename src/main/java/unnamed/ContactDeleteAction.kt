/*
 * When the contact has a name, this appends operations for the raw contact to the shared
 * operations list: first a delete of its name and nickname data rows, then a fresh name operation
 * and, if the nickname is non-empty, a nickname operation. A contact with a null name adds
 * nothing.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract

class ContactDeleteAction(
    val contact: ContactData,
    val operations: ArrayList<ContentProviderOperation>,
    val rawContactId: Long
) : () -> Unit {
    override fun invoke() {
        contact.name?.let { name ->
            fun deleteNameRows(): ContentProviderOperation =
                ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                    .withSelection(
                        "raw_contact_id = ? AND (mimetype = ? OR mimetype = ?)",
                        arrayOf(
                            rawContactId.toString(),
                            "vnd.android.cursor.item/name",
                            "vnd.android.cursor.item/nickname"
                        )
                    )
                    .build()

            // The name operation is added for every named contact, while the nickname operation
            // depends on the check below.
            val nameOperations = mutableListOf(name.nameOperation(0, rawContactId, false))
            if (ContactName.nonEmptyOrNull(name.nickname) != null) {
                nameOperations.add(name.nicknameOperation(0, rawContactId, false))
            }

            // The delete is placed ahead of the name operations in the list, so it comes before
            // them when the list is applied in order.
            operations.addAll(
                mutableListOf<ContentProviderOperation>()
                    .apply {
                        add(deleteNameRows())
                        addAll(nameOperations)
                    }
            )
        }
    }
}
