/*
 * Holds one website of a contact and converts it between the Dart map keyed "url" and a
 * ContentProviderOperation that inserts a Website data row. Its type and label come from
 * TypeLabels.resolveTypeLabel rather than from a label map.
 */
package unnamed

/** A website of a contact. */
data class Item(val value: String, val label: ContactKey, val metadata: PropertyMetadata?) {
    /** The data row id, which the delete operation reads. */
    val values: String? get() = metadata?.dataId

    fun toJson(): Map<String, Any?> = jsonOf("url" to value, "label" to label.toJson(), "metadata" to metadata?.toJson())

    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
            .withValue("data1", value)
            .apply { addTypeAndLabel(TypeLabels.resolveTypeLabel(label.type, label.customLabel)) }
            .build()

    companion object {
        // A missing url throws on the cast; the label is read with "homepage" passed along.
        fun fromJson(json: Map<*, *>) = Item(json["url"] as String, ContactKey.fromJson(json["label"], "homepage"),
            PropertyMetadata.fromJson(json["metadata"] as Map<*, *>?))
    }
}
