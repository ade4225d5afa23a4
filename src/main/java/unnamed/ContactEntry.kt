/*
 * Holds one organization of a contact and turns it into the channel's JSON map or into an insert
 * of an Organization data row.
 */
package unnamed

/** An organization of a contact: company, job title and the rest. */
data class ContactEntry(
    val name: String?,
    val jobTitle: String?,
    val departmentName: String?,
    val phoneticName: String?,
    val jobDescription: String?,
    val symbol: String?,
    val officeLocation: String?,
    val metadata: PropertyMetadata?,
) {
    /** The data row id, which the delete operation reads. */
    val id: String? get() = metadata?.dataId

    fun toJson(): Map<String, Any?> = jsonOf("name" to name, "jobTitle" to jobTitle, "departmentName" to departmentName,
        "phoneticName" to phoneticName, "jobDescription" to jobDescription, "symbol" to symbol,
        "officeLocation" to officeLocation, "metadata" to metadata?.toJson())

    /**
     * dataRowInsert supplies the raw-contact link and mimetype. The generic columns follow the
     * Organization kind: data1 company, data4 title, data5 department, data6 job description,
     * data7 symbol, data8 phonetic name, data9 office location.
     */
    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
            .withValue("data1", name).withValue("data4", jobTitle).withValue("data5", departmentName)
            .withValue("data8", phoneticName).withValue("data6", jobDescription).withValue("data7", symbol)
            .withValue("data9", officeLocation)
            .build()

}
