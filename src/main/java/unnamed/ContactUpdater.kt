/*
 * Handles a method-channel call that updates existing device contacts from maps sent by Flutter.
 * It first checks that the contacts carry ids and share one non-empty property set from their
 * metadata. It then looks up each contact's raw contact ids and reloads the stored contact,
 * limited to those properties. Update operations are built per contact against a primary raw
 * contact and sent through applyBatch in groups of at most 200. New photos are written only after
 * all batches succeed, and photos that the update dropped are cleared last.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService

internal class ContactUpdater(
    context: Context,
    executor: ExecutorService
) : BaseChannelHandler(context, executor) {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The non-null assertion throws if the call has no "contacts" argument.
        val contactsMaps = call.argument<List<Map<String, Any?>>>("contacts")!!

        val contentResolver = context.contentResolver
        val contacts = contactsMaps.map { ContactData.fromMap(it) }

        val contactIds = contacts.mapNotNull { it.id }
        // A list in which no contact has an id ends here with success. The check below therefore
        // only catches lists where some contacts have ids and others do not.
        if (contactIds.isEmpty()) {
            replySuccess(result, null)
            return
        }
        if (contacts.any { it.id == null }) {
            replyError(result, "Contact ID is required for update")
            return
        }

        // This set is the update mask, taken from the first contact's metadata. Every other
        // contact must have an equal set. A missing, empty or differing set throws
        // IllegalStateException out of onMethodCall instead of going through replyError.
        val properties = if (contacts.isNotEmpty()) {
            val firstProperties = contacts.first().accountGroups?.properties
                ?: throw IllegalStateException(
                    "Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating."
                )
            if (firstProperties.isEmpty()) {
                throw IllegalStateException(
                    "Contact metadata contains no properties. Contact must be fetched with at least one property before updating."
                )
            }

            contacts.drop(1).forEach { contact ->
                val contactProperties = contact.accountGroups?.properties
                    ?: throw IllegalStateException(
                        "Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating."
                    )
                if (contactProperties.isEmpty()) {
                    throw IllegalStateException(
                        "Contact metadata contains no properties. Contact must be fetched with at least one property before updating."
                    )
                }
                if (contactProperties != firstProperties) {
                    throw IllegalStateException(
                        "All contacts must have the same set of properties in metadata. All contacts must be fetched with the same properties parameter."
                    )
                }
            }
            firstProperties
        } else {
            emptySet()
        }

        // Raw contact ids of every contact, looked up in chunks of 900 ids
        val rawContactsByContactId: Map<String, List<Long>> = if (contactIds.isEmpty()) {
            emptyMap()
        } else {
            // The map is seeded with an empty list per id, in input order, so an id whose lookup
            // finds nothing still has an entry. Within each chunk of 900, every id is still
            // queried on its own.
            val rawContactIdsMap = LinkedHashMap<String, MutableList<Long>>()
            for (contactId in contactIds) {
                rawContactIdsMap[contactId] = ArrayList()
            }
            contactIds.chunked(900).forEach { chunk ->
                chunk.forEach { rawContactIdsMap[it] = ContactAccounts.getRawContactIdsForContact(null, contentResolver, it).toMutableList() }
            }
            rawContactIdsMap
        }

        // All ids without raw contacts are reported together in one error.
        val contactsWithoutRawContacts = contactIds.filter { contactId ->
            rawContactsByContactId[contactId].isNullOrEmpty()
        }
        if (contactsWithoutRawContacts.isNotEmpty()) {
            replyError(result, "No raw contacts found for contact(s): ${contactsWithoutRawContacts.joinToString(", ")}")
            return
        }

        // Current state of the contacts, loaded with the same properties, in chunks of 900 ids
        val fullContacts: Map<String, ContactData> = if (contactIds.isEmpty()) {
            emptyMap()
        } else {
            val contactsById = LinkedHashMap<String, ContactData>()
            val mimeTypes = ContactColumns.getMimeTypes(properties)
            val needsDataRows = ContactLoader.isPhotoOnly(mimeTypes)
            val dataColumns = ContactColumns.getDataProjection(properties)
            // If the base load returns nothing, fullContacts is empty, and every id is then
            // reported as not found below.
            val baseContacts = ContactLoader.loadContacts(contentResolver, contactIds, properties, needsDataRows)
            if (baseContacts.isEmpty()) {
                emptyMap()
            } else {
                // loadContactChunk fills contactsById in place. The raw contact map and the base
                // contacts from above are passed in.
                contactIds.chunked(900).forEach { chunk ->
                    ContactLoader.loadContactChunk(
                        chunk,
                        mimeTypes,
                        needsDataRows,
                        contentResolver,
                        properties,
                        dataColumns,
                        baseContacts,
                        rawContactsByContactId,
                        contactsById
                    )
                }
                contactsById
            }
        }

        // Any id that the loading steps did not produce fails the whole call before any write is
        // made.
        val failedContacts = contactIds.filter { !fullContacts.containsKey(it) }
        if (failedContacts.isNotEmpty()) {
            replyError(result, "Contact(s) not found: ${failedContacts.joinToString(", ")}")
            return
        }

        // ops collects operations across several contacts. Photo writes and photo clears wait in
        // their own lists until every batch has been applied.
        val ops = ArrayList<ContentProviderOperation>()
        var hasError = false
        val photosToApplyWithRawContactId = ArrayList<Pair<Long, ByteArray>>()
        val contactsToCleanPhoto = ArrayList<Pair<Long, List<Long>>>()

        // The default account is read once and handed to every contact through the lambda below.
        val defaultAccount = ContactAccounts.getDefaultAccount(contentResolver)

        // The ops are applied in separate applyBatch calls of up to 200 each. Chunks applied
        // before a failing one stay applied. On failure the error is replied, hasError stops
        // further work, and ops is cleared either way.
        fun flushOps() {
            if (ops.isNotEmpty() && !hasError) {
                try {
                    ops.chunked(200).forEach { chunk ->
                        contentResolver.applyBatch(
                            ContactsContract.AUTHORITY,
                            ArrayList(chunk)
                        )
                    }
                } catch (e: Exception) {
                    replyError(result, "Failed to apply batch: ${e.message}")
                    hasError = true
                }
                ops.clear()
            }
        }

        for (contact in contacts) {
            if (hasError) return

            val contactId = contact.id ?: run {
                replyError(result, "Contact ID is required for update")
                hasError = true
                return
            }

            // Both lookups are present because of the earlier raw-contact and not-found checks.
            val rawContactIds = rawContactsByContactId[contactId]!!
            val fullContact = fullContacts[contactId]!!

            val defaultAccountFactory = { defaultAccount }

            // The primary raw contact receives this contact's update operations and, later, its
            // photo.
            val primaryRawContactId = ContactAccounts.resolvePrimaryRawContactId(
                contentResolver = contentResolver,
                contact = fullContact,
                contactId = contactId,
                rawContactIds = rawContactIds,
                getDefaultAccount = defaultAccountFactory
            )

            // Operations come from comparing the stored contact with the incoming one, restricted
            // to the update mask.
            val updateOps = ContactOperationBuilder.buildUpdateOperations(
                contentResolver = contentResolver,
                existingContact = fullContact,
                updatedContact = contact,
                updateMask = properties,
                rawContactId = primaryRawContactId
            )

            // Flushes before a contact's operations would push the pending count over 200. For
            // example, 150 pending plus 80 new flushes the 150 first. A single contact with more
            // than 200 operations is still added whole and then split by flushOps.
            if (ops.isNotEmpty() && (ops.size + updateOps.size > 200)) {
                flushOps()
            }
            // The reply was already sent by flushOps, so the method just stops.
            if (hasError) return

            ops.addAll(updateOps)

            val photo = contact.photo
            // The full-size image wins over the thumbnail when both are set.
            val photoBytes = photo?.fullSize ?: photo?.thumbnail
            if (photoBytes != null) {
                photosToApplyWithRawContactId.add(Pair(primaryRawContactId, photoBytes))
            } else {
                // The photo is cleared only if the update sends none and the stored contact had
                // one.
                val hadPhotoInFetched = fullContact.photo?.thumbnail != null || fullContact.photo?.fullSize != null
                if (hadPhotoInFetched) {
                    // toLong throws NumberFormatException if the contact id is not numeric.
                    contactsToCleanPhoto.add(Pair(contactId.toLong(), rawContactIds))
                }
            }
        }

        // Applies the operations left over after the loop.
        flushOps()
        if (hasError) return

        for ((rawContactId, bytes) in photosToApplyWithRawContactId) {
            val baseUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId)
            val photoUri = Uri.withAppendedPath(baseUri, ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY)
            // If no descriptor is returned, that photo is skipped without an error.
            contentResolver.openAssetFileDescriptor(photoUri, "rw")?.use { afd ->
                afd.createOutputStream().use { it.write(bytes) }
            }
        }

        for ((contactId, rawContactIds) in contactsToCleanPhoto) {
            ContactPhotoUtil.clearPhoto(contentResolver, contactId, rawContactIds)
        }

        replySuccess(result, null)
    }
}
