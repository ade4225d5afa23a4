package unnamed

class EmailLookupFunction : (Any?,Any?) -> Any? {
    override fun invoke(it: Any?,id:Any?) : Any? {
        val email = it as EmailEntry
        val value = id as Long
        // Copies the entry with the given long. The remaining arguments are fixed.
        return EmailEntry.copyWith(email, value, 0, false, 6)
    }
}
