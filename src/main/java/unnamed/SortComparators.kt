/*
 * Each comparator orders by one or more keys through compareValues, where null sorts before any
 * value. Later keys only break ties between equal earlier keys.
 */
package unnamed

/** Orders of the contact lists that have no single sort key. */
object AddressSortComparator : Comparator<PostalAddress> {
    /**
     * Addresses without formatted text come first.
     */
    override fun compare(a: PostalAddress, b: PostalAddress) = compareValues(a.formattedAddress, b.formattedAddress)
}

object OrganizationSortComparator : Comparator<ContactEntry> {
    override fun compare(a: ContactEntry, b: ContactEntry) =
        compareValuesBy(a, b, ContactEntry::name, ContactEntry::jobTitle)
}

object SocialMediaSortComparator : Comparator<NoteEntry> {
    override fun compare(a: NoteEntry, b: NoteEntry) = compareValuesBy(a, b, { it.label.type }, { it.value })
}

object EventSortComparator : Comparator<Event> {
    /**
     * Year is the last key, so events sort by day of the year first: 3 Jan 2001 comes before 5 Feb
     * 1990.
     */
    override fun compare(a: Event, b: Event) = compareValuesBy(a, b, Event::month, Event::day, Event::year)
}
