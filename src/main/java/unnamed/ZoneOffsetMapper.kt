package unnamed

class ZoneOffsetMapper : (ContactEntry, Long) -> android.content.ContentProviderOperation {
    override fun invoke(org: ContactEntry, offset: Long): android.content.ContentProviderOperation {
        // The result comes from org.toOperation, with offset as its only argument.
        return org.toOperation(offset)
    }
}
