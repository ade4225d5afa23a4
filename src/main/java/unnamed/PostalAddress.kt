/*
 * Moves one contact postal address between the Dart JSON map and the Android contacts provider.
 * fromJson and toJson convert in both directions, and toOperation builds the insert of a
 * StructuredPostal data row. Some JSON keys differ from the field names: region travels as
 * "state", postcode as "postalCode" and formattedAddress as "formatted".
 */
package unnamed

/** A postal address of a contact. */
data class PostalAddress(
    val formattedAddress: String?,
    val label: ContactKey,
    val street: String?,
    val city: String?,
    val region: String?,
    val postcode: String?,
    val country: String?,
    val poBox: String?,
    val neighborhood: String?,
    val metadata: PropertyMetadata?,
) {
    /**
     * label and metadata become nested maps, and metadata is null when it is absent.
     */
    fun toJson(): Map<String, Any?> = jsonOf("formatted" to formattedAddress, "label" to label.toJson(), "street" to street,
        "city" to city, "state" to region, "postalCode" to postcode, "country" to country, "poBox" to poBox,
        "neighborhood" to neighborhood, "metadata" to metadata?.toJson())

    /**
     * data1 to data10 are StructuredPostal's columns: data1 is the formatted address, data4
     * street, data5 PO box, data6 neighborhood, data7 city, data8 region, data9 postcode and
     * data10 country. The label is mapped to a type and a custom label by AddressLabels.
     */
    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
            .withValue("data1", formattedAddress).withValue("data4", street).withValue("data7", city)
            .withValue("data8", region).withValue("data9", postcode).withValue("data10", country)
            .withValue("data5", poBox).withValue("data6", neighborhood)
            .apply { addTypeAndLabel(AddressLabels.toTypeAndLabel(label.type, label.customLabel)) }
            .build()

    companion object {
        /** Whether an update writes the field: it has text. */
        fun hasValue(value: String?) = !value.isNullOrBlank()

        // A missing label falls back to "home". A field holding a non-String value, or a metadata
        // that is not a map, makes its cast throw ClassCastException.
        fun fromJson(json: Map<*, *>) = PostalAddress(json["formatted"] as String?,
            ContactKey.fromJson(json["label"], "home"), json["street"] as String?, json["city"] as String?,
            json["state"] as String?, json["postalCode"] as String?, json["country"] as String?,
            json["poBox"] as String?, json["neighborhood"] as String?,
            PropertyMetadata.fromJson(json["metadata"] as Map<*, *>?))
    }
}
