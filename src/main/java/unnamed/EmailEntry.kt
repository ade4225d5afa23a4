/*
 * Holds one email address of a contact, read from a Dart map or built directly, and turns it into
 * a ContentProviderOperation that inserts an Email data row. The row gets the address first, then
 * a type and custom label resolved from the label through EmailLabels, then the primary flag.
 */
package unnamed

/** An email address of a contact. */
data class EmailEntry(
    val address: String,
    val isPrimary: Boolean? = null,
    val label: ContactKey = ContactKey("home", null),
    val metadata: PropertyMetadata? = null,
) {
    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
            .withValue(android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS, address)
            .apply {
                addTypeAndLabel(typeAndLabel(EmailLabels.typeToLabelMap, android.provider.ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM, label.type, label.customLabel))
                addIsPrimary(isPrimary)
            }
            .build()

    companion object {
        // The address cast to String throws if the map lacks it; the label is read with "home"
        // passed along, the same type the constructor uses by default.
        fun fromJson(json: Map<*, *>) = EmailEntry(json["address"] as String, json["isPrimary"] as Boolean?,
            ContactKey.fromJson(json["label"], "home"), PropertyMetadata.fromJson(json["metadata"] as Map<*, *>?))
    }
}

/** A map of the pairs whose value is not null, in order. */
fun jsonOf(vararg pairs: Pair<String, Any?>): Map<String, Any?> =
    pairs.filter { it.second != null }.toMap(LinkedHashMap())
