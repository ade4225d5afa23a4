/*
 * Holds one instant-messaging account of a contact and converts it between the Dart map keyed
 * "username" and a ContentProviderOperation that inserts an Im data row.
 */
package unnamed

/** A social-media (instant messaging) account of a contact. */
data class NoteEntry(val value: String, val label: ContactKey, val metadata: PropertyMetadata?) {
    /** The data row id, which the delete operation reads. */
    val id: String? get() = metadata?.dataId

    fun toJson(): Map<String, Any?> = jsonOf("username" to value, "label" to label.toJson(), "metadata" to metadata?.toJson())

    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false): android.content.ContentProviderOperation {
        // For Im rows the label map gives a protocol, not a type; it goes to data5, and a custom
        // protocol name to data6.
        val (protocol, customProtocol) = typeAndLabel(ImLabels.typeToLabelMap, android.provider.ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM, label.type, label.customLabel)
        // data6 is written only when the custom protocol name is non-empty, so built-in protocols
        // leave it unset.
        return dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
            .withValue("data1", value).withValue("data5", protocol)
            .apply { if (customProtocol.isNotEmpty()) withValue("data6", customProtocol) }
            .build()
    }

    companion object {
        /**
         * The label is read with "other" passed along; a missing username throws on the cast.
         */
        fun fromJson(json: Map<*, *>) = NoteEntry(json["username"] as String, ContactKey.fromJson(json["label"], "other"),
            PropertyMetadata.fromJson(json["metadata"] as Map<*, *>?))
    }
}
