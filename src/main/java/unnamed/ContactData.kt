/*
 * Converts a contact between Kotlin values and the plain maps of a Flutter channel. toMap writes
 * each property list through its entries' own JSON functions or mapper objects, and fromMap reads
 * them back the same way. Three keys differ from the property names: postalAddresses travels as
 * "addresses", metadata as "android" and accountGroups as "metadata".
 */
package unnamed

/**
 * A contact as the contacts channel sends and receives it. metadata holds the Android-only fields;
 * accountGroups the properties it was fetched with and its accounts, which an update needs.
 */
data class ContactData(
    val id: String?,
    val displayName: String? = null,
    val photo: Photo? = null,
    val name: ContactName? = null,
    val phones: List<PhoneEntry> = emptyList(),
    val emails: List<EmailEntry> = emptyList(),
    val postalAddresses: List<PostalAddress> = emptyList(),
    val organizations: List<ContactEntry> = emptyList(),
    val websites: List<Item> = emptyList(),
    val socialMedias: List<NoteEntry> = emptyList(),
    val events: List<Event> = emptyList(),
    val relations: List<EventEntry> = emptyList(),
    val notes: List<ContactNote> = emptyList(),
    val metadata: AndroidMetadata? = null,
    val accountGroups: ContactMetadata? = null,
) {
    /** The notes, as the note diff reads them. */
    val items: List<ContactNote> get() = notes

    /**
     * The properties set is turned into a list in the set's iteration order, because the standard
     * Flutter message codec carries lists, not sets.
     */
    fun toMap(): Map<String, Any?> = jsonOf(
        "id" to id,
        "displayName" to displayName,
        "photo" to photo?.let { jsonOf("thumbnail" to it.thumbnail, "fullSize" to it.fullSize) },
        "name" to name?.toJson(),
        "phones" to phones.map { it.toJson() },
        "emails" to emails.map(DispatchFunction(0)),
        "addresses" to postalAddresses.map { it.toJson() },
        "organizations" to organizations.map { it.toJson() },
        "websites" to websites.map { it.toJson() },
        "socialMedias" to socialMedias.map { it.toJson() },
        "events" to events.map(LabelJsonMapper(0)),
        "relations" to relations.map { it.toJson() },
        "notes" to notes.map { jsonOf("note" to it.note, "metadata" to it.metadata?.toJson()) },
        "android" to metadata?.toJson(),
        "metadata" to accountGroups?.let { mapOf("properties" to it.properties.toList(), "accounts" to it.accounts) },
    )

    companion object {
        // Missing keys give null for single values and an empty list for lists. A value of the
        // wrong type under a single-value key fails its cast with ClassCastException.
        @Suppress("UNCHECKED_CAST")
        fun fromMap(json: Map<String, Any?>): ContactData {
            // Treats an absent or null list as empty and drops any entry that is not a map, so
            // {"phones": [m, "x"]} reads only m.
            fun list(key: String) = (json[key] as List<*>?).orEmpty().filterIsInstance<Map<*, *>>()
            val photo = json["photo"] as Map<*, *>?
            val metadata = json["metadata"] as Map<*, *>?
            return ContactData(
                id = json["id"] as String?,
                displayName = json["displayName"] as String?,
                photo = photo?.let { Photo(it["thumbnail"] as ByteArray?, it["fullSize"] as ByteArray?) },
                name = (json["name"] as Map<*, *>?)?.let(ContactName::fromJson),
                phones = list("phones").map { ContactMapper(0)(it) as PhoneEntry },
                emails = list("emails").map(EmailEntry::fromJson),
                postalAddresses = list("addresses").map(PostalAddress::fromJson),
                organizations = list("organizations").map { ContactMapFunction(0)(it) as ContactEntry },
                websites = list("websites").map(Item::fromJson),
                socialMedias = list("socialMedias").map(NoteEntry::fromJson),
                events = list("events").map { ContactJsonMapper(0)(it) as Event },
                relations = list("relations").map(EventEntry::fromJson),
                notes = list("notes").map { SwitchFunction2(1)(it) as ContactNote },
                metadata = AndroidMetadata.fromJson(json["android"] as Map<*, *>?),
                accountGroups = metadata?.let {
                    // The property names become a set, so duplicates collapse and non-strings are
                    // dropped. accounts is cast without checking its entries, so a wrong entry
                    // type only surfaces when an account is read.
                    ContactMetadata((it["properties"] as List<*>?).orEmpty().filterIsInstance<String>().toSet(),
                        (it["accounts"] as List<*>?).orEmpty() as List<Map<String, String>>)
                },
            )
        }
    }
}
