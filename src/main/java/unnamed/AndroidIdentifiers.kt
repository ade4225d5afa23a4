package unnamed

/**
 * Android identifiers of a contact.
 *
 * @property lookupKey The lookup key of the contact.
 * @property rawContacts The list of raw contacts associated with the contact.
 */
data class AndroidIdentifiers(val lookupKey: String? = null, val rawContacts: List<RawContactInfo> = emptyList())
