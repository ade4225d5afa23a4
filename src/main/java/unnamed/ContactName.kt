/*
 * Holds a contact's structured name and nickname and turns them into channel JSON or into
 * ContentProvider operations. The name can be written as one insert that includes the phonetic
 * parts. It can also be an insert without them followed by toPhoneticOperation, an update that
 * finds the same row by raw contact and mimetype. The nickname goes into a row of its own.
 */
package unnamed

/** The structured name and nickname of a contact. */
data class ContactName(
    val givenName: String? = null,
    val middleName: String? = null,
    val familyName: String? = null,
    val prefix: String? = null,
    val suffix: String? = null,
    val phoneticGivenName: String? = null,
    val phoneticMiddleName: String? = null,
    val phoneticFamilyName: String? = null,
    val nickname: String? = null,
    val metadata: PropertyMetadata? = null,
) {
    /**
     * The JSON keys differ from the field names (first, middle, last and their phonetic forms),
     * and fromJson reads the same keys back.
     */
    fun toJson(): Map<String, Any?> = jsonOf("first" to givenName, "middle" to middleName, "last" to familyName,
        "prefix" to prefix, "suffix" to suffix, "phoneticFirst" to phoneticGivenName,
        "phoneticMiddle" to phoneticMiddleName, "phoneticLast" to phoneticFamilyName, "nickname" to nickname,
        "metadata" to metadata?.toJson())

    /** The phonetic parts joined by spaces. */
    val phoneticName: String?
        get() = listOfNotNull(phoneticGivenName, phoneticMiddleName, phoneticFamilyName).joinToString(" ")

    /** The name row; the phonetic parts are set by [toPhoneticOperation]. */
    fun toOperation(backReference: Int, rawContactId: Long?, yieldAllowed: Boolean) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
            .withValue("data2", givenName).withValue("data5", middleName).withValue("data3", familyName)
            .withValue("data4", prefix).withValue("data6", suffix)
            .build()

    /** The whole name row, phonetic parts included, of raw contact [rawContactId]. */
    fun nameOperation(backReference: Int, rawContactId: Long?, yieldAllowed: Boolean) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
            .withValue("data2", givenName).withValue("data5", middleName).withValue("data3", familyName)
            .withValue("data4", prefix).withValue("data6", suffix)
            .withValue("data7", phoneticGivenName).withValue("data8", phoneticMiddleName).withValue("data9", phoneticFamilyName)
            .build()

    /** The nickname row of raw contact [rawContactId]. */
    fun nicknameOperation(backReference: Int, rawContactId: Long?, yieldAllowed: Boolean) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
            .withValue(android.provider.ContactsContract.CommonDataKinds.Nickname.NAME, nickname)
            .build()

    /** Sets the phonetic parts on the name row of the same raw contact. */
    fun toPhoneticOperation(backReference: Int, rawContactId: Long?, yieldAllowed: Boolean): android.content.ContentProviderOperation {
        // The name of a raw contact sits in its row with the StructuredName mimetype, so raw
        // contact id plus mimetype selects that row without a data id.
        val selection = "${android.provider.ContactsContract.Data.RAW_CONTACT_ID} = ? AND ${android.provider.ContactsContract.Data.MIMETYPE} = ?"
        val builder = android.content.ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
        // With a known id, both selection arguments are bound directly.
        if (rawContactId != null) {
            builder.withSelection(selection, arrayOf(rawContactId.toString(), android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE))
        } else {
            // For a raw contact inserted in the same batch, argument 0 is a placeholder. The back
            // reference replaces it with the id returned by the operation at index backReference,
            // which must come earlier in the batch.
            builder.withSelection(selection, arrayOf(null, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE))
                .withSelectionBackReference(0, backReference)
        }
        // data7 to data9 are the StructuredName phonetic given, middle and family columns. A null
        // part is written as null and clears that column.
        return builder.withYieldAllowed(yieldAllowed)
            .withValue("data7", phoneticGivenName).withValue("data8", phoneticMiddleName).withValue("data9", phoneticFamilyName)
            .build()
    }

    companion object {
        /** The text trimmed, or null when blank. */
        fun normalizedOrNull(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }

        /** The text, or null when empty. */
        fun nonEmptyOrNull(text: String?): String? = text?.takeIf { it.isNotEmpty() }

        /**
         * Absent keys become null fields, and an absent metadata map is passed on as null. A
         * non-string value fails its cast with ClassCastException.
         */
        fun fromJson(json: Map<*, *>) = ContactName(json["first"] as String?, json["middle"] as String?,
            json["last"] as String?, json["prefix"] as String?, json["suffix"] as String?,
            json["phoneticFirst"] as String?, json["phoneticMiddle"] as String?, json["phoneticLast"] as String?,
            json["nickname"] as String?, PropertyMetadata.fromJson(json["metadata"] as Map<*, *>?))
    }
}
