package unnamed

/** A contact's lookup key and the raw contacts behind it. */
data class LookupInfo(val rawContacts: List<RawContactInfo>, val lookupKey: String?) {
    fun toJson(): Map<String, Any?> =
        linkedMapOf("lookupKey" to lookupKey, "rawContacts" to rawContacts.map { it.toJson() })
}

/** One raw contact: its id, its source id and its account. */
data class RawContactInfo(val identifier: String?, val sourceId: String?, val account: AccountInfo?) {
    fun toJson(): Map<String, Any?> =
        linkedMapOf("id" to identifier, "sourceId" to sourceId, "account" to account?.id())
}
