/*
 * Builds ContentProviderOperation lists for inserting or updating a contact in the contacts
 * provider. An insert starts with one raw-contact row and then appends one data row per name,
 * phone, email and other field. It counts operations in a shared IntRef so that a caller predicate
 * can choose the yield flag for each row. An update runs a field updater only for keys in the
 * update mask, then appends one Contacts update for starred, ringtone and voicemail when any of
 * them changed.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import kotlin.jvm.internal.Ref

object ContactOperationBuilder {
    /**
     * Returns one update of the aggregate contact row that holds each non-null metadata flag, or
     * null when metadata is missing or all three flags are null, so an empty update is never
     * built. Example: isFavorite true with the other two null gives starred=1 only.
     */
    @JvmStatic
    fun buildContactUpdate(
        contactId: Long,
        contact: ContactData,
    ): ContentProviderOperation? {
        val newUpdate =
            ContentProviderOperation.newUpdate(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
            )
        val changed = Ref.BooleanRef()
        val metadata = contact.metadata
        val favorite = metadata?.isFavorite
        if (favorite != null) {
            newUpdate.withValue("starred", if (favorite) 1 else 0)
            changed.element = true
        }
        val ringtone = metadata?.customRingtone
        if (ringtone != null) {
            newUpdate.withValue("custom_ringtone", ringtone)
            changed.element = true
        }
        val sendToVoicemail = metadata?.sendToVoicemail
        if (sendToVoicemail != null) {
            newUpdate.withValue("send_to_voicemail", if (sendToVoicemail) 1 else 0)
            changed.element = true
        }
        return if (changed.element) newUpdate.build() else null
    }

    @JvmStatic
    fun buildInsertOperations(
        contact: ContactData,
        preferredAccount: AccountInfo?,
        rawContactId: Int,
        yieldPeriodically: Int,
        checkCancellation: OperationPredicate?,
    ): ArrayList<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>()
        // The counter starts at yieldPeriodically and rises by one per added operation, so
        // checkCancellation sees the running position at the moment each row is built.
        val ref = Ref.IntRef()
        ref.element = yieldPeriodically

        // The raw-contact insert always comes first. With a null preferredAccount, both account
        // columns are written as null.
        addOperation(
            operations,
            ref,
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue("account_type", preferredAccount?.type)
                .withValue("account_name", preferredAccount?.name)
                .build(),
        )

        contact.name?.let { name ->
            val withYield = checkCondition(checkCancellation, ref)
            // The phonetic row is added only when normalizedOrNull returns non-null for the
            // phonetic name. Both rows share one yield flag, and the counter grows by the list
            // size, which is 1 or 2.
            val namePhoneticKana = ArrayList<ContentProviderOperation>().apply {
                add(name.toOperation(rawContactId, null, withYield))
                if (ContactName.normalizedOrNull(name.phoneticName) != null) {
                    add(name.toPhoneticOperation(rawContactId, null, withYield))
                }
            }
            operations.addAll(namePhoneticKana)
            ref.element += namePhoneticKana.size
        }

        for (phone in contact.phones) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, phone.toOperation(null, rawContactId, withYield))
        }
        for (email in contact.emails) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, email.toOperation(null, rawContactId, withYield))
        }
        for (address in contact.postalAddresses) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, address.toOperation(null, rawContactId, withYield))
        }
        for (organization in contact.organizations) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, organization.toOperation(null, rawContactId, withYield))
        }
        for (website in contact.websites) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, website.toOperation(null, rawContactId, withYield))
        }
        for (social in contact.socialMedias) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, social.toOperation(null, rawContactId, withYield))
        }
        for (event in contact.events) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, event.toOperation(null, rawContactId, withYield))
        }
        for (relation in contact.relations) {
            val withYield = checkCondition(checkCancellation, ref)
            addOperation(operations, ref, relation.toOperation(null, rawContactId, withYield))
        }
        // Notes whose text is blank are skipped, so they add no row and do not advance the
        // counter.
        for (note in contact.notes.asSequence().filter { it.note.isNotBlank() }) {
            addOperation(
                operations,
                ref,
                note.toOperation(null, rawContactId, checkCondition(checkCancellation, ref)),
            )
        }

        return operations
    }

    /**
     * Appends the operation and bumps the counter together. Adding to the list without this would
     * leave the counter lagging behind the list, which shifts every later yield decision.
     */
    @JvmStatic
    fun addOperation(
        operations: ArrayList<ContentProviderOperation>,
        ref: Ref.IntRef,
        operation: ContentProviderOperation,
    ) {
        operations.add(operation)
        ref.element++
    }

    /**
     * With no predicate this returns false, so false is passed as the yield flag for every row.
     */
    @JvmStatic
    fun checkCondition(function: ((Int) -> Boolean)?, ref: Ref.IntRef): Boolean {
        return function != null && function(ref.element)
    }

    /**
     * Each updater is constructed eagerly but runs only when its key is in updateMask. The
     * updaters append to the shared list in a fixed order: name, phone, email, address,
     * organization, website, social media, event, relation, note. The metadata update, if any,
     * comes last.
     */
    @JvmStatic
    fun buildUpdateOperations(
        contentResolver: ContentResolver,
        existingContact: ContactData,
        updatedContact: ContactData,
        updateMask: Set<String>,
        rawContactId: Long,
    ): ArrayList<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>()

        ifPropertyPresent(updateMask, "name", NameUpdater(updatedContact, operations, rawContactId))
        ifPropertyPresent(updateMask, "phone", PhoneUpdater(operations, existingContact, updatedContact, rawContactId))
        ifPropertyPresent(updateMask, "email", EmailUpdater(operations, existingContact, updatedContact, rawContactId))
        ifPropertyPresent(updateMask, "address", AddressUpdater(operations, existingContact, updatedContact, rawContactId))
        ifPropertyPresent(
            updateMask,
            "organization",
            OrganizationUpdater(operations, existingContact, updatedContact, rawContactId),
        )
        ifPropertyPresent(updateMask, "website", WebsiteUpdater(operations, existingContact, updatedContact, rawContactId))
        ifPropertyPresent(
            updateMask,
            "socialMedia",
            SocialMediaUpdater(operations, existingContact, updatedContact, rawContactId),
        )
        ifPropertyPresent(updateMask, "event", EventUpdater(operations, existingContact, updatedContact, rawContactId))
        ifPropertyPresent(updateMask, "relation", RelationUpdater(operations, existingContact, updatedContact, rawContactId))
        ifPropertyPresent(updateMask, "note", NoteUpdater(operations, existingContact, updatedContact, rawContactId))

        // Build contact metadata update operation
        val id = existingContact.id
        val oldFavoriteMetadata = existingContact.metadata

        // existingContact.id must be non-null, because !! throws NullPointerException otherwise
        // and no list is returned.
        val newUpdate =
            ContentProviderOperation.newUpdate(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id!!.toLong()),
            )
        val changed = Ref.BooleanRef()
        val newFavoriteMetadata = updatedContact.metadata

        val newFavorite = newFavoriteMetadata?.isFavorite
        // A metadata column is written only when its key is in the mask, the new value is non-null
        // and it differs from the old value. Example: old isFavorite false, new true, with
        // "favorite" in the mask, gives starred=1. A new null value never clears the stored one.
        if ("favorite" in updateMask && newFavorite != oldFavoriteMetadata?.isFavorite && newFavorite != null) {
            newUpdate.withValue("starred", if (newFavorite) 1 else 0)
            changed.element = true
        }
        val newRingtone = newFavoriteMetadata?.customRingtone
        if ("ringtone" in updateMask && newRingtone != oldFavoriteMetadata?.customRingtone && newRingtone != null) {
            newUpdate.withValue("custom_ringtone", newRingtone)
            changed.element = true
        }
        val newSendToVoicemail = newFavoriteMetadata?.sendToVoicemail
        if ("sendToVoicemail" in updateMask &&
            newSendToVoicemail != oldFavoriteMetadata?.sendToVoicemail &&
            newSendToVoicemail != null
        ) {
            newUpdate.withValue("send_to_voicemail", if (newSendToVoicemail) 1 else 0)
            changed.element = true
        }

        // The update is appended only if at least one column was set, so no empty Contacts update
        // is produced.
        if (changed.element) {
            operations.add(newUpdate.build())
        }

        return operations
    }

    /**
     * Keys are matched as exact, case-sensitive strings. For example, "Phone" in the mask does not
     * run the phone updater.
     */
    @JvmStatic
    fun ifPropertyPresent(updateMask: Set<String>, key: String, create: () -> Unit) {
        if (key in updateMask) {
            create()
        }
    }

    // Stores the trimmed value unless it is null or blank.
    @JvmStatic
    fun putTrimmed(values: ContentValues, key: String, value: String?) {
        // Example: "  Bob " stores "Bob". Null, "" or "   " stores nothing and leaves any existing
        // value for the key untouched.
        if (value != null) {
            val trimmed = value.trim()
            if (trimmed.isNotEmpty()) {
                values.put(key, trimmed)
            }
        }
    }

    // Stores the type and, for the matching custom type, the label.
    @JvmStatic
    fun putTypeAndLabel(values: ContentValues, type: Int, label: String, customType: Int?) {
        values.put("data2", type)
        // data2 always gets the type. data3 gets the label only when the label is non-empty and
        // either no customType is given or type equals it. Example: customType 0, type 0 and label
        // "Gym" store "Gym", but type 2 drops the label.
        if (label.isNotEmpty() && (customType == null || type == customType)) {
            values.put("data3", label)
        }
    }
}
