/*
 * Gathers a contact's rows into mutable fields and lists, then builds one ContactData from them in
 * a single pass. During that pass it can load the full-size photo and raw debug rows through the
 * ContentResolver when the requested properties ask for them. It also removes duplicate phones and
 * emails, sorts every list with a fixed comparator or key, and drops metadata blocks that would be
 * empty.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Base64
import java.io.FileNotFoundException

/**
 * Mutable holder that collects a contact's data before it is converted
 * once into the final [Contact].
 */
data class MutableContact(
    val contactId: String,
    var displayName: String? = null,
    var photo: Photo? = null,
    var name: ContactName? = null,
    val phones: MutableList<PhoneEntry> = mutableListOf(),
    val emails: MutableList<EmailEntry> = mutableListOf(),
    val addresses: MutableList<PostalAddress> = mutableListOf(),
    val organizations: MutableList<ContactEntry> = mutableListOf(),
    val websites: MutableList<Item> = mutableListOf(),
    val socialMedias: MutableList<NoteEntry> = mutableListOf(),
    val events: MutableList<Event> = mutableListOf(),
    val relations: MutableList<EventEntry> = mutableListOf(),
    val notes: MutableList<ContactNote> = mutableListOf(),
    var isFavorite: Boolean? = null,
    var customRingtone: String? = null,
    var sendToVoicemail: Boolean? = null,
    var lastUpdatedTimestamp: Long? = null,
    var lookupKey: String? = null,
    val rawContactInfos: MutableList<RawContactInfo> = mutableListOf(),
    var accounts: List<Map<String, String>> = emptyList(),
) {
    /**
     * Converts this contact into an immutable [Contact].
     *
     * Duplicate phones and emails are dropped; phones without a normalized
     * number and emails without an address are never treated as duplicates.
     */
    fun toContact(
        properties: Set<String>,
        contentResolver: ContentResolver,
    ): ContactData {
        // The mutable properties are copied into locals so the value read here is the one used for
        // the whole build.
        val displayName = displayName
        val thumbnail =
            if (properties.contains("photoFullRes")) {
                // Read once into a local val so the `when` below can smart-cast it to non-null.
                val photo = photo
                // Builds the contact's display-photo URI from its numeric id; a contactId that is
                // not a valid Long makes toLong throw.
                val uri =
                    Uri.withAppendedPath(
                        ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI,
                            contactId.toLong(),
                        ),
                        ContactsContract.Contacts.Photo.DISPLAY_PHOTO,
                    )
                val fullSize =
                    try {
                        // A null descriptor gives null. A missing display photo throws
                        // FileNotFoundException and is caught, so the thumbnail photo is used
                        // instead.
                        contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                            afd.createInputStream().use { inputStream -> inputStream.readBytes() }
                        }
                    } catch (e: FileNotFoundException) {
                        null
                    }

                when {
                    // The thumbnail photo is kept and its fullSize is replaced; with no thumbnail,
                    // a Photo holding only the full-size bytes is created.
                    fullSize != null && photo != null -> photo.copy(fullSize = fullSize)
                    fullSize != null -> Photo(fullSize = fullSize)
                    else -> photo
                }
            } else {
                photo
            }
        val name = name

        // Key is number plus label type plus custom label. For example, two entries with
        // "+15551234" both labelled Mobile keep only the first, but the same number under Work is
        // kept as well.
        val seenPhones = HashSet<Triple<String, Any?, Any?>>()
        val phones =
            ContactColumns.sortByKeys(
                phones.filter { phone ->
                    val number = phone.normalizedNumber
                    // Phones with no normalized number skip the set and are always kept.
                    number == null || seenPhones.add(Triple(number, phone.label.type, phone.label.customLabel))
                },
                { it.label.type },
                { it.normalizedNumber },
            )

        val seenEmails = HashSet<Triple<String, Any?, Any?>>()
        val emails =
            ContactColumns.sortByKeys(
                emails.filter { entry ->
                    val address = entry.address.trim().lowercase()
                    // An address that is empty after trimming is always kept and never added to
                    // the set.
                    address.isEmpty() || seenEmails.add(Triple(address, entry.label.type, entry.label.customLabel))
                },
                { it.label.type },
                { it.address },
            )

        // Each remaining list is sorted, either by a dedicated comparator or by a single key, so
        // the output order does not depend on the order the rows arrived in.
        val addresses = addresses.sortedWith(AddressSortComparator)
        val organizations = organizations.sortedWith(OrganizationSortComparator)
        val websites = ContactColumns.sortByKey(websites) { it.value }
        val socialMedias = socialMedias.sortedWith(SocialMediaSortComparator)
        val events = events.sortedWith(EventSortComparator)
        val relations = ContactColumns.sortByKey(relations) { it.value }
        val notes = ContactColumns.sortByKey(notes) { it.note }

        val debugData =
            if (properties.contains("debugData")) {
                // Holds every Data row of this contact, grouped by MIME type.
                val result = mutableMapOf<String, MutableList<Map<String, Any?>>>()
                contentResolver
                    .query(
                        ContactsContract.Data.CONTENT_URI,
                        null,
                        "${ContactsContract.Data.CONTACT_ID} = ?",
                        arrayOf(contactId),
                        null,
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                // Each column is stored under its name with a value matching its
                                // cursor type. Blobs become single-line Base64 strings and any
                                // other type is read as a string.
                                val row =
                                    (0 until cursor.columnCount).associate { i ->
                                        cursor.getColumnName(i) to
                                            when (cursor.getType(i)) {
                                                Cursor.FIELD_TYPE_NULL -> null
                                                Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                                                Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                                                Cursor.FIELD_TYPE_STRING -> cursor.getString(i)
                                                Cursor.FIELD_TYPE_BLOB -> Base64.encodeToString(cursor.getBlob(i), Base64.NO_WRAP)
                                                else -> cursor.getString(i)
                                            }
                                    }
                                // Rows whose MIME type is empty are dropped from the result.
                                val mimeType =
                                    CursorUtils
                                        .getRequiredString(cursor, ContactsContract.Data.MIMETYPE)
                                        .takeIf { it.isNotEmpty() }
                                if (mimeType != null) {
                                    result.getOrPut(mimeType) { mutableListOf() }.add(row)
                                }
                            } while (cursor.moveToNext())
                        }
                    }
                // A query that returns no rows gives null, not an empty map.
                result.takeIf { it.isNotEmpty() }
            } else {
                null
            }

        val lookupKey = lookupKey
        // toList makes a separate copy, so later changes to rawContactInfos do not reach the
        // result.
        val rawContacts = rawContactInfos.toList()
        // Left null unless there is a lookup key or at least one raw contact.
        val lookupInfo =
            AndroidIdentifiers(
                rawContacts = rawContacts,
                lookupKey = lookupKey,
            ).takeIf { lookupKey != null || rawContacts.isNotEmpty() }

        // The whole metadata block becomes null when none of its fields carries a value.
        val metadata =
            AndroidMetadata(
                isFavorite = isFavorite,
                customRingtone = customRingtone,
                sendToVoicemail = sendToVoicemail,
                lastUpdatedTimestamp = lastUpdatedTimestamp,
                lookupInfo = lookupInfo,
                rawData = debugData,
            ).takeIf { metadata ->
                metadata.isFavorite != null ||
                    metadata.customRingtone != null ||
                    metadata.sendToVoicemail != null ||
                    metadata.lastUpdatedTimestamp != null ||
                    lookupInfo?.lookupKey != null ||
                    lookupInfo?.rawContacts?.isNotEmpty() ?: false ||
                    metadata.rawData != null
            }

        val accountGroups = ContactMetadata(properties, accounts)

        return ContactData(
            id = contactId,
            displayName = displayName,
            photo = thumbnail,
            name = name,
            phones = phones,
            emails = emails,
            postalAddresses = addresses,
            organizations = organizations,
            websites = websites,
            socialMedias = socialMedias,
            events = events,
            relations = relations,
            notes = notes,
            metadata = metadata,
            accountGroups = accountGroups,
        )
    }
}
