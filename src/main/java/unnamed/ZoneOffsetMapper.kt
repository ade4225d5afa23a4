package unnamed

class ZoneOffsetMapper : (ContactEntry, Long) -> ContactEntry {
    override fun invoke(org: ContactEntry, offset: Long): ContactEntry {
        // The result comes from org.copy, with offset as its only argument.
        return org.copy(offset)
    }
}
