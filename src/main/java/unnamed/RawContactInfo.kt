/*
 * Converts one raw contact to and from a JSON map. The account goes out as its id only and comes
 * back from its type and name.
 */
package unnamed

/** One raw contact: its id, its source id and its account. */
data class RawContactInfo(val identifier: String?, val sourceId: String?, val account: AccountInfo?) {
    fun toJson(): Map<String, Any?> =
        linkedMapOf("id" to identifier, "sourceId" to sourceId, "account" to account?.id())

    companion object {
        fun fromMap(json: Map<*, *>): RawContactInfo {
            // A missing account gives null. An account that is present needs String type and name,
            // or the casts throw.
            val account = json["account"] as Map<*, *>?
            return RawContactInfo(json["id"] as String?, json["sourceId"] as String?,
                account?.let { AccountInfo(it["type"] as String, it["name"] as String) })
        }
    }
}
