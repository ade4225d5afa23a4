package unnamed

/** A contacts account: its type (e.g. "com.google") and its name. */
data class AccountInfo(val accountType: String, val accountName: String) {
    val type: String get() = accountType
    val name: String get() = accountName

    /** The account as Dart sees it: {type, name}. */
    fun id(): Map<String, String> = mapOf("type" to accountType, "name" to accountName)
}
