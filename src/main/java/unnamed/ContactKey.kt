package unnamed

/** The label of a contact property: a type name such as "mobile", or "custom" with customLabel. */
data class ContactKey(val type: String, val customLabel: String?) {
    /** The type name, as the postal-address update reads it. */
    val label: String get() = type

    fun toMap() = toJson()

    fun toJson(): Map<String, Any?> {
        val json = linkedMapOf<String, Any?>("type" to type)
        customLabel?.let { json["customLabel"] = it }
        return json
    }

    companion object {
        fun fromJson(json: Any?, defaultType: String = "other"): ContactKey {
            val map = json as? Map<*, *> ?: return ContactKey(defaultType, null)
            return ContactKey(map["type"] as String? ?: defaultType, map["customLabel"] as String?)
        }
    }
}
