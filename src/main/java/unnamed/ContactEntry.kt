package unnamed

/** An organization of a contact: company, job title and the rest. */
data class ContactEntry(
    val company: String?,
    val title: String?,
    val department: String?,
    val phoneticName: String?,
    val jobDescription: String?,
    val symbol: String?,
    val officeLocation: String?,
    val metadata: PropertyMetadata?,
) {
    fun toJson(): Map<String, Any?> = jsonOf("name" to company, "jobTitle" to title, "departmentName" to department,
        "phoneticName" to phoneticName, "jobDescription" to jobDescription, "symbol" to symbol,
        "officeLocation" to officeLocation, "metadata" to metadata?.toJson())

    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
            .withValue("data1", company).withValue("data4", title).withValue("data5", department)
            .withValue("data8", phoneticName).withValue("data6", jobDescription).withValue("data7", symbol)
            .withValue("data9", officeLocation)
            .build()

    companion object {
        fun fromJson(json: Map<*, *>) = ContactEntry(json["name"] as String?, json["jobTitle"] as String?,
            json["departmentName"] as String?, json["phoneticName"] as String?, json["jobDescription"] as String?,
            json["symbol"] as String?, json["officeLocation"] as String?,
            PropertyMetadata.fromJson(json["metadata"] as Map<*, *>?))
    }
}
