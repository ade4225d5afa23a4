/*
 * Turns a set of requested property names into the parts of an Android contacts query: the
 * Contacts-table projection, the Data-table projection and the set of Data MIME types to read.
 * Every builder tests membership of the same exact, case-sensitive strings, so a misspelled name
 * simply adds nothing. Each builder appends in a fixed order, so the same input always yields the
 * same columns in the same order. Two generic helpers then sort the resulting items by one key or
 * by two keys.
 */
package unnamed

import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website

/**
 * Holds no state; every function depends only on its arguments. ALL_PROPERTIES names fifteen
 * properties.
 */
internal object ContactColumns {
    // Properties to query
    val ALL_PROPERTIES = setOf(
        "name",
        "phone",
        "email",
        "address",
        "organization",
        "website",
        "socialMedia",
        "event",
        "relation",
        "note",
        "favorite",
        "ringtone",
        "sendToVoicemail",
        "timestamp",
        "photoThumbnail"
    )

    /**
     * Contact table columns to query for the requested properties.
     */
    fun getContactProjection(properties: Set<String>, isAndroid: Boolean): Array<String> {
        // Always include the ID
        val columns = mutableListOf<String>()

        // _ID and DISPLAY_NAME always come first, then optional columns in this fixed order. For
        // example, {"favorite", "timestamp"} with isAndroid false gives [_ID, DISPLAY_NAME,
        // STARRED, CONTACT_LAST_UPDATED_TIMESTAMP], and an empty set gives just the first two.
        columns.add(ContactsContract.Contacts._ID)

        // Always include display name
        columns.add(ContactsContract.Contacts.DISPLAY_NAME)

        // Add optional columns for requested properties
        if (properties.contains("favorite")) {
            columns.add(ContactsContract.Contacts.STARRED)
        }
        if (properties.contains("ringtone")) {
            columns.add(ContactsContract.Contacts.CUSTOM_RINGTONE)
        }
        if (properties.contains("sendToVoicemail")) {
            columns.add(ContactsContract.Contacts.SEND_TO_VOICEMAIL)
        }
        if (properties.contains("timestamp")) {
            columns.add(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP)
        }

        // Add LOOKUP_KEY only if identifiers are requested
        if (properties.contains("identifiers")) {
            columns.add(ContactsContract.Contacts.LOOKUP_KEY)
        }

        // Add photo URI only when the caller asks for it
        if (isAndroid) {
            // Depends only on isAndroid; a "photoThumbnail" entry in properties has no effect on
            // this projection.
            columns.add(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)
        }

        // Converted to an array, the form a content resolver query takes for its projection.
        return columns.toTypedArray()
    }

    /**
     * Build the projection (columns to retrieve) based on requested properties.
     */
    fun getDataProjection(properties: Set<String>): List<String> = buildList {
        // Always include these base columns
        add(ContactsContract.Data.CONTACT_ID)
        // Data rows of every kind share the same generic dataN columns, so MIMETYPE is what tells
        // a row's kind and how to read the columns below.
        add(ContactsContract.Data.MIMETYPE)
        add(ContactsContract.Data._ID)
        add(ContactsContract.Data.RAW_CONTACT_ID)

        if (properties.contains("photoThumbnail")) {
            // Photo.PHOTO is the Data column that holds the thumbnail image bytes for photo rows.
            add(ContactsContract.CommonDataKinds.Photo.PHOTO)
        }

        // Add columns based on requested properties
        if (properties.contains("name")) {
            // These constants alias generic columns, as the trailing notes show, and the list is
            // not deduplicated. Requesting both "name" and "phone" puts data1 in twice, once as
            // DISPLAY_NAME and once as NUMBER.
            addAll(listOf(
                StructuredName.PREFIX,               // data4
                StructuredName.GIVEN_NAME,           // data2
                StructuredName.MIDDLE_NAME,          // data5
                StructuredName.FAMILY_NAME,          // data3
                StructuredName.SUFFIX,               // data6
                StructuredName.PHONETIC_GIVEN_NAME,  // data7
                StructuredName.PHONETIC_FAMILY_NAME, // data9
                StructuredName.PHONETIC_MIDDLE_NAME, // data8
                StructuredName.DISPLAY_NAME          // data1
            ))
        }

        if (properties.contains("phone")) {
            // IS_PRIMARY is the same column name that the email group adds again below.
            addAll(listOf(
                Phone.NUMBER,               // data1
                Phone.NORMALIZED_NUMBER,    // data4
                Phone.TYPE,                 // data2
                Phone.LABEL,                // data3
                Phone.IS_PRIMARY
            ))
        }

        if (properties.contains("email")) {
            addAll(listOf(
                Email.ADDRESS,               // data1
                Email.TYPE,        // data2
                Email.LABEL,       // data3
                Email.IS_PRIMARY
            ))
        }

        if (properties.contains("address")) {
            addAll(listOf(
                StructuredPostal.FORMATTED_ADDRESS, // data1
                StructuredPostal.STREET,            // data4
                StructuredPostal.POBOX,             // data5
                StructuredPostal.NEIGHBORHOOD,      // data6
                StructuredPostal.CITY,              // data7
                StructuredPostal.REGION,            // data8
                StructuredPostal.POSTCODE,          // data9
                StructuredPostal.COUNTRY,           // data10
                StructuredPostal.TYPE,              // data2
                StructuredPostal.LABEL              // data3
            ))
        }

        if (properties.contains("organization")) {
            addAll(listOf(
                Organization.COMPANY,             // data1
                Organization.TITLE,               // data4
                Organization.DEPARTMENT,          // data5
                Organization.JOB_DESCRIPTION,     // data6
                Organization.SYMBOL,              // data7
                Organization.PHONETIC_NAME,       // data8
                Organization.OFFICE_LOCATION      // data9
            ))
        }

        if (properties.contains("website")) {
            addAll(listOf(
                Website.URL,       // data1
                Website.TYPE,         // data2
                Website.LABEL         // data3
            ))
        }

        if (properties.contains("socialMedia")) {
            addAll(listOf(
                Im.DATA,            // data1
                Im.PROTOCOL,          // data5
                Im.CUSTOM_PROTOCOL    // data6
            ))
        }

        if (properties.contains("event")) {
            addAll(listOf(
                Event.START_DATE, // data1
                Event.TYPE,          // data2
                Event.LABEL          // data3
            ))
        }

        if (properties.contains("relation")) {
            addAll(listOf(
                Relation.NAME, // data1
                Relation.TYPE,    // data2
                Relation.LABEL     // data3
            ))
        }

        if (properties.contains("note")) {
            // A note row needs only this single column.
            add(Note.NOTE)
        }
    }

    /**
     * Builds the set of Data MIME types matching the requested properties; an empty or unmatched
     * property set yields an empty set.
     */
    fun getMimeTypes(properties: Set<String>): Set<String> = buildSet {
        if (properties.contains("photoThumbnail")) {
            add(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("name")) {
            add(StructuredName.CONTENT_ITEM_TYPE)
            // "name" maps to two MIME types, while getDataProjection adds no column of its own for
            // the nickname kind.
            add(Nickname.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("phone")) {
            add(Phone.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("email")) {
            add(Email.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("address")) {
            add(StructuredPostal.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("organization")) {
            add(Organization.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("website")) {
            add(Website.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("socialMedia")) {
            add(Im.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("event")) {
            add(Event.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("relation")) {
            add(Relation.CONTENT_ITEM_TYPE)
        }

        if (properties.contains("note")) {
            add(Note.CONTENT_ITEM_TYPE)
        }
    }

    /**
     * Sort items by a string key, treating a missing key as empty
     */
    fun <T> sortByKey(contacts: MutableList<T>, keySelector: (T) -> String?): List<T> {
        // Missing keys become "", which sorts before any non-empty key. The comparison is
        // case-sensitive by character code, so "Zoe" comes before "adam". sortedWith returns a new
        // list, keeps equal items in their original order and leaves contacts unchanged.
        return contacts.sortedWith(Comparator { a, b ->
            val aName = keySelector(a) ?: ""
            val bName = keySelector(b) ?: ""
            aName.compareTo(bName)
        })
    }

    /**
     * Sort items by two keys
     */
    fun <T> sortByKeys(
        contacts: List<T>,
        primarySelector: (T) -> Comparable<*>?,
        secondarySelector: (T) -> Comparable<*>?
    ): List<T> {
        // Orders by the primary key and uses the secondary key only to break ties. Null keys sort
        // before non-null ones, so with primaries (null, "b", "a") the null item comes first,
        // followed by "a" and then "b".
        return contacts.sortedWith (
            compareBy(  primarySelector, secondarySelector)
        )
    }
}
