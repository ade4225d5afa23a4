package unnamed

class EmailLookupFunction : (Any?,Any?) -> Any? {
    override fun invoke(it: Any?,id:Any?) : Any? {
        val email = it as EmailEntry
        val value = id as Long
        // The insert of the entry into the raw contact with the given id.
        return email.toOperation(value)
    }
}
