/*
 * Handles a channel call that updates an existing device contact from a map. It checks the id and
 * the fetched-property metadata, finds the raw contacts and the current contact limited to those
 * properties, and picks one raw contact to write to. It then applies the built operations in
 * batches and writes or clears the photo before replying. A missing id, raw contact or contact
 * produces an error reply, while missing or empty metadata throws instead.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class UpdateContactHandler(
    context: Context,
    executors: ExecutorService
) : BaseChannelHandler(
    context,
    executors
) {
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        @Suppress("UNCHECKED_CAST")
        val json =
            CallArguments.argument(
                call,
                "call",
                result,
                "result",
                "contact"
            ) as Map<String, Any>
        val updateData = ContactData.fromMap(json)
        val contactId = updateData.id
        if (contactId == null) {
            replyError(
                result,
                "Contact ID is required for update"
            )
            return
        }
        val contentResolver = context.contentResolver
        // properties limits both the lookup of the existing contact and the update operations
        // built later.
        val properties: Set<String> =
            updateData.accountGroups?.properties
                ?: throw IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.")
        if (properties.isEmpty()) {
            throw IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.")
        }
        val rawContactIds =
            ContactAccounts.getRawContactIdsForContact(
                null,
                contentResolver,
                contactId
            )
        if (rawContactIds.isEmpty()) {
            replyError(
                result,
                "No raw contacts found for contact: $contactId"
            )
            return
        }
        val existingContact =
            ContactLoader.lookupContact(
                contentResolver,
                contactId,
                properties,
                null,
                rawContactIds,
                false
            )
        if (existingContact == null) {
            replyError(
                result,
                "Contact not found: $contactId"
            )
            return
        }
        // The default-account lambda is passed, not evaluated, so whether it runs depends on
        // resolvePrimaryRawContactId.
        val rawContactId = ContactAccounts.resolvePrimaryRawContactId(
            contentResolver,
            existingContact,
            contactId,
            rawContactIds,
            { ContactAccounts.getDefaultAccount(contentResolver) }
        )
        val operations = ContactOperationBuilder.buildUpdateOperations(
            contentResolver,
            existingContact,
            updateData,
            properties,
            rawContactId
        )
        if (operations.isNotEmpty()) {
            // Operations are applied 200 at a time with one applyBatch per chunk. For example, 450
            // operations make three calls of 200, 200 and 50. Each call commits on its own, so an
            // exception in a later chunk leaves earlier chunks applied.
            operations.chunked(200)
                .forEach { batch: List<ContentProviderOperation> ->
                    contentResolver.applyBatch(
                        "com.android.contacts",
                        ArrayList(batch)
                    )
                }
        }
        // The full-size photo wins over the thumbnail when both are present.
        val photoData: ByteArray? =
            updateData.photo?.fullSize ?: updateData.photo?.thumbnail
        if (photoData != null) {
            val photoUri = Uri.withAppendedPath(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
            )
            // The photo is written to the chosen raw contact's display-photo directory, opened
            // read-write.
            val descriptor = contentResolver.openAssetFileDescriptor(photoUri, "rw")
            // When no descriptor opens, the photo write is skipped and the call still succeeds
            // through the final reply.
            if (descriptor != null) {
                descriptor.use { afd ->
                    afd.createOutputStream().use { it.write(photoData) }
                }
                replySuccess(
                    result,
                    null
                )
                // Returning here avoids a second success reply below.
                return
            }
        } else if (existingContact.photo?.thumbnail != null || existingContact.photo?.fullSize != null) {
            ContactPhotoUtil.clearPhoto(
                contentResolver,
                contactId.toLong(),
                rawContactIds
            )
        }
        replySuccess(
            result,
            null
        )
    }
}
