package unnamed

/** One raw contact: its id, its source id and its account. */
data class RawContactInfo(val identifier: String?, val sourceId: String?, val account: AccountInfo?) {
    fun toJson(): Map<String, Any?> =
        linkedMapOf("id" to identifier, "sourceId" to sourceId, "account" to account?.id())
}
