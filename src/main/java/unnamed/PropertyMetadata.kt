package unnamed

/** Where a contact property is stored: its data row id and its raw contact id (sourceId). */
data class PropertyMetadata(val dataId: String?, val sourceId: String?) {
    fun toJson(): Map<String, Any?> = linkedMapOf("dataId" to dataId, "rawContactId" to sourceId)

    // The data id under the other names that the list-diff callers use.
    val id: String? get() = dataId
    val value: String? get() = dataId
    val primary: String? get() = dataId
    fun getName() = dataId
    fun label() = dataId

    companion object {
        fun fromJson(json: Map<*, *>?): PropertyMetadata? =
            json?.let { PropertyMetadata(it["dataId"] as String?, it["rawContactId"] as String?) }
    }
}
