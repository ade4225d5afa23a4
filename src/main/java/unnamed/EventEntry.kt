/*
 * Holds one relation of a contact, a person's name with its relation type, and converts it between
 * the Dart map keyed "name" and a ContentProviderOperation that inserts a Relation data row. The
 * name goes to data1, and the type and custom label are resolved through RelationLabels.
 */
package unnamed

/** A relation of a contact: a person's name and how they are related. */
data class EventEntry(val value: String, val label: ContactKey, val metadata: PropertyMetadata?) {
    /**
     * jsonOf drops null pairs, so the map has no metadata key when metadata is absent.
     */
    fun toJson(): Map<String, Any?> = jsonOf("name" to value, "label" to label.toJson(), "metadata" to metadata?.toJson())

    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
            .withValue("data1", value)
            .apply { addTypeAndLabel(typeAndLabel(RelationLabels.typeToLabelMap, android.provider.ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM, label.type, label.customLabel)) }
            .build()

    companion object {
        // The label is read with "other" passed along.
        fun fromJson(json: Map<*, *>) = EventEntry(json["name"] as String, ContactKey.fromJson(json["label"], "other"),
            PropertyMetadata.fromJson(json["metadata"] as Map<*, *>?))
    }
}
