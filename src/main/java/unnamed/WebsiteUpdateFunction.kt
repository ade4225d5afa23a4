/*
 * Turns a website item into an update of the contact data row whose _ID equals the item's dataId,
 * writing the URL plus the resolved type and label.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.BaseColumns
import android.provider.ContactsContract

/**
 * Builds the update operation for a website entry.
 */
internal object WebsiteUpdateFunction : (Item) -> ContentProviderOperation {
    override fun invoke(item: Item): ContentProviderOperation {
        val typeAndLabel = TypeLabels.resolveTypeLabel(item.label.type, item.label.customLabel)
        // dataId is parsed as a Long and written back as text, so a missing or non-numeric dataId
        // throws IllegalStateException instead of building an update.
        return ContentProviderOperation
            .newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(
                BaseColumns._ID + " = ?",
                arrayOf(
                    item.metadata?.dataId?.toLongOrNull()?.toString()
                        ?: error("Cannot update website without dataId in metadata")
                )
            )
            .apply { withValue(ContactsContract.CommonDataKinds.Website.URL, item.value) }
            .apply { addTypeAndLabel(typeAndLabel) }
            .build()
    }
}
