/*
 * Holds one phone number of a contact and converts it in two ways: to an insert into the contacts
 * Data table, tied to a raw contact ID or a batch back reference, and to an ordered map. Before
 * insertion the label is mapped to a phone type and custom label, and optional fields are written
 * only when set.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import java.util.Objects

class PhoneEntry(
    val number: String,
    val normalizedNumber: String? = null,
    val isPrimary: Boolean? = null,
    val label: ContactKey = ContactKey("mobile", null),
    val metadata: PropertyMetadata? = null,
) {

    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false): ContentProviderOperation {
        val typeAndLabel = PhoneLabels.toTypeAndLabel(label.type, label.customLabel)
        // A given rawContactId takes precedence; otherwise backReference selects the earlier batch
        // operation whose result ID fills RAW_CONTACT_ID.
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
            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
            .apply {
                addTypeAndLabel(typeAndLabel)
                addIsPrimary(isPrimary)
            }
            .build()
    }

    /**
     * number and label always come first; normalizedNumber, isPrimary and metadata follow in that
     * order only when non-null, so a bare number gives a map with two keys.
     */
    fun toJson(): LinkedHashMap<String, Any?> {
        val json = linkedMapOf<String, Any?>("number" to number, "label" to label.toJson())
        normalizedNumber?.let { json["normalizedNumber"] = it }
        isPrimary?.let { json["isPrimary"] = it }
        metadata?.let { json["metadata"] = it.toJson() }
        return json
    }

    /**
     * Metadata is left out of both equality and the hash code.
     */
    override fun equals(other: Any?) =
            other is PhoneEntry && number == other.number && normalizedNumber == other.normalizedNumber
                    && isPrimary == other.isPrimary && label == other.label

    override fun hashCode() = Objects.hash(number, normalizedNumber, isPrimary, label)

    override fun toString() = "Phone(number=$number, normalizedNumber=$normalizedNumber, isPrimary=$isPrimary, label=$label, metadata=$metadata)"
}
