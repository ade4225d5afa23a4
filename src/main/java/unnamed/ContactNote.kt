/*
 * Holds a contact note and turns it into an insert into the contacts Data table, tied to a raw
 * contact either by ID or by a back reference to an earlier operation in the same batch.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import java.util.Objects

class ContactNote(
    val metadata: PropertyMetadata?,
    val note: String,
) {

    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false): ContentProviderOperation {
        // A non-null rawContactId takes precedence; otherwise backReference names the batch
        // operation whose result supplies the raw contact ID, e.g. 0 for the first.
        val backRef = if (rawContactId != null) {
            ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
        } else {
            ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReference)
        }
        return backRef
            .apply { if (yieldAllowed) withYieldAllowed(true) }
            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
            .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note)
            .build()
    }

    /**
     * Only the note text counts for equality and hashing, so metadata is ignored.
     */
    override fun equals(other: Any?) = other is ContactNote
            && note == other.note

    override fun hashCode() = Objects.hash(note)

    override fun toString() = "Note(note=$note, metadata=$metadata)"
}
