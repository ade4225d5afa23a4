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
    fun toMap(): Map<String, Any?> = jsonOf(
        "id" to id,
        "displayName" to displayName,
        "photo" to photo?.let { jsonOf("thumbnail" to it.thumbnail, "fullSize" to it.fullSize) },
        "name" to name?.toJson(),
        "phones" to phones.map { it.toJson() },
        "emails" to emails.map { it.toJson() },
        "addresses" to postalAddresses.map { it.toJson() },
        "organizations" to organizations.map { it.toJson() },
        "websites" to websites.map { it.toJson() },
        "socialMedias" to socialMedias.map { it.toJson() },
        "events" to events.map { it.toJson() },
        "relations" to relations.map { it.toJson() },
        "notes" to notes.map { jsonOf("note" to it.note, "metadata" to it.metadata?.toJson()) },
        "android" to metadata?.toJson(),
        "metadata" to accountGroups?.let { mapOf("properties" to it.properties.toList(), "accounts" to it.accounts) },
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromMap(json: Map<String, Any?>): ContactData {
            fun list(key: String) = (json[key] as List<*>?).orEmpty().filterIsInstance<Map<*, *>>()
            fun meta(m: Map<*, *>) = PropertyMetadata.fromJson(m["metadata"] as Map<*, *>?)
            val photo = json["photo"] as Map<*, *>?
            val metadata = json["metadata"] as Map<*, *>?
            return ContactData(
                id = json["id"] as String?,
                displayName = json["displayName"] as String?,
                photo = photo?.let { Photo(it["thumbnail"] as ByteArray?, it["fullSize"] as ByteArray?) },
                name = (json["name"] as Map<*, *>?)?.let(ContactName::fromJson),
                phones = list("phones").map {
                    PhoneEntry(it["number"] as String, it["normalizedNumber"] as String?, it["isPrimary"] as Boolean?,
                        ContactKey.fromJson(it["label"], "mobile"), meta(it))
                },
                emails = list("emails").map(EmailEntry::fromJson),
                postalAddresses = list("addresses").map(PostalAddress::fromJson),
                organizations = list("organizations").map(ContactEntry::fromJson),
                websites = list("websites").map(Item::fromJson),
                socialMedias = list("socialMedias").map(NoteEntry::fromJson),
                events = list("events").map(Event::fromJson),
                relations = list("relations").map(EventEntry::fromJson),
                notes = list("notes").map { ContactNote(meta(it), it["note"] as String) },
                metadata = AndroidMetadata.fromJson(json["android"] as Map<*, *>?),
                accountGroups = metadata?.let {
                    ContactMetadata((it["properties"] as List<*>?).orEmpty().filterIsInstance<String>().toSet(),
                        (it["accounts"] as List<*>?).orEmpty() as List<Map<String, String>>)
                },
            )
        }
    }
}
