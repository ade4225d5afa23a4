package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract

/**
 * The start of an insert of one data row of [mimeType]: into raw contact [rawContactId] when given,
 * else into the raw contact inserted by the batch operation at [backReference].
 */
fun dataRowInsert(rawContactId: Long?, backReference: Int, yieldAllowed: Boolean, mimeType: String): ContentProviderOperation.Builder {
    val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
    if (rawContactId != null) {
        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
    } else {
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReference)
    }
    if (yieldAllowed) builder.withYieldAllowed(true)
    return builder.withValue(ContactsContract.Data.MIMETYPE, mimeType)
}
