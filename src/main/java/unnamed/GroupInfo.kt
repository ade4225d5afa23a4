package unnamed

/** A contact group; contactCount is set only when it was asked for. */
data class GroupInfo(
    val id: String,
    val name: String,
    val account: AccountInfo?,
    val contactCount: Int? = null,
) {
    fun toMap(): Map<String, Any?> {
        val map = linkedMapOf<String, Any?>("id" to id, "name" to name)
        account?.let { map["account"] = it.id() }
        contactCount?.let { map["contactCount"] = it }
        return map
    }
}
