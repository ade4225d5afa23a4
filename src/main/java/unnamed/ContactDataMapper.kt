/*
 * Copies the columns of an Android contacts cursor row into a MutableContact, writing only the
 * parts named in the requested properties set. readContactBasics fills the top-level contact
 * fields from one row. mapDataRow handles one data row at a time: it picks a branch by the row's
 * mimetype and either appends to a list field or merges into a single-valued field such as name or
 * photo. Neither function moves the cursor, so the caller positions it and calls mapDataRow once
 * per row against the same MutableContact. Label columns become a ContactKey, and row ids become
 * PropertyMetadata whenever at least one of them is present.
 */
package unnamed

import android.database.Cursor
import android.provider.ContactsContract

/**
 * Fills the six top-level fields of contactData from the current row. Each optional field is read
 * only when its property key is in the set; otherwise it is left null.
 */
fun readContactBasics(
    cursor: Cursor,
    properties: Set<String>,
    contactData: MutableContact
) {

    // The display name is read whatever the properties set contains.
    val displayName = cursor.getString("display_name")

    // A starred value of 1 gives true, any other number gives false, and a missing value gives
    // null. send_to_voicemail below is read the same way.
    val isFavorite = if (properties.contains("favorite")) {
        cursor.getIntOrNull("starred")?.let { it == 1 }
    } else null

    val customRingtone = if (properties.contains("ringtone")) {
        cursor.getString("custom_ringtone")
    } else null

    val sendToVoicemail = if (properties.contains("sendToVoicemail")) {
        cursor.getIntOrNull("send_to_voicemail")?.let { it == 1 }
    } else null

    val lastUpdatedTimestamp = if (properties.contains("timestamp")) {
        cursor.getLongOrNull("contact_last_updated_timestamp")
    } else null

    val lookupKey = if (properties.contains("identifiers")) {
        cursor.getString("lookup")
    } else null

    // All six fields are assigned unconditionally, so a field whose property was not requested is
    // overwritten with null even if it held a value before.
    contactData.displayName = displayName
    contactData.isFavorite = isFavorite
    contactData.customRingtone = customRingtone
    contactData.sendToVoicemail = sendToVoicemail
    contactData.lastUpdatedTimestamp = lastUpdatedTimestamp
    contactData.lookupKey = lookupKey
}

/**
 * Adds the single data row under the cursor to contactData. The row is handled only if its
 * mimetype matches a branch and that branch's property key is requested. Any other row, or a
 * matching row whose key is absent, leaves contactData unchanged because the when has no else
 * branch.
 */
fun mapDataRow(cursor: Cursor, properties: Set<String>, contactData: MutableContact) {

    // Every branch depends on this value, so the row must carry a mimetype.
    val mimeType = cursor.getStringNotNull("mimetype")

    when (mimeType) {
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE if ("email" in properties) -> {

            // The address is required. On the next line, is_primary 0 yields null rather than
            // false, so isPrimary is only ever true or null.
            val email = cursor.getStringNotNull("data1")
            // A missing is_primary value counts as primary.
            val isPrimary = cursor.getIntOrNull("is_primary").let { if (it == null || it != 0) true else null }
            // A missing type is treated as 0, which selects the custom label built from data3. For
            // example, type 0 with data3 "Work2" gives ContactKey("custom", "Work2").
            val labelType = cursor.getIntOrNull("data2") ?: 0
            val labelFromCursor = cursor.getString("data3")
            val label = if (labelType == 0) {
                ContactKey("custom", labelFromCursor)
            } else {
                // Types that are not in the map fall back to the "home" label.
                val labelKey = EmailLabels.typeToLabelMap[labelType] ?: "home"
                ContactKey(labelKey, null)
            }
            // Ids are kept as strings. Either one may be null if its column is empty.
            val dataId = cursor.getLongOrNull("_id")?.toString()
            val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()

            // Metadata is null only when both ids are missing. Every branch below that records ids
            // follows the same rule.
            contactData.emails.add(
                EmailEntry(
                    address = email,
                    isPrimary = isPrimary,
                    label = label,
                    metadata = if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                )
            )
        }

        ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE if ("event" in properties) -> {
            // If the date column is null, the whole let block is skipped and no event is added.
            val dateString = cursor.getString("data1")
            val event = dateString?.let { date ->
                val labelType = cursor.getIntOrNull("data2") ?: 0
                val customValue = cursor.getString("data3")
                val label = if (labelType == 0) {
                    ContactKey("custom", customValue)
                } else {
                    val labelKey = EventLabels.typeToLabelMap[labelType] ?: "other"
                    ContactKey(labelKey, null)
                }

                // Matches yyyy-MM-dd with the month limited to 01–12 and the day to 01–31. The day
                // is not checked against the month, so 2021-02-31 passes.
                val fullDateRegex = Regex("\\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)")
                // Matches a date with no year, written as --MM-dd.
                val monthDayRegex = Regex("--(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)")

                // "1990-05-17" gives (1990, 5, 17). "--05-17" gives (null, 5, 17). Any other text
                // gives three nulls, which drops the event.
                val parsedDate = when {
                    fullDateRegex.matches(date) -> {
                        val year = date.substring(0, 4).toIntOrNull()
                        val month = date.substring(5, 7).toIntOrNull()
                        val day = date.substring(8, 10).toIntOrNull()
                        Triple(year, month, day)
                    }

                    monthDayRegex.matches(date) -> {
                        val month = date.substring(2, 4).toIntOrNull()
                        val day = date.substring(5, 7).toIntOrNull()
                        Triple(null, month, day)
                    }

                    else -> Triple(null, null, null)
                }

                val (year, month, day) = parsedDate

                // A null year is allowed, but month and day must both be present and within 1..12
                // and 1..31. Otherwise the let block returns null.
                if (month == null || day == null) {
                    null
                } else if (month < 1 || month > 12 || day < 1 || day > 31) {
                    // Invalid month or day value.
                    null
                } else {
                    val dataId = cursor.getLongOrNull("_id")?.toString()
                    val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()
                    Event(
                        year = year,
                        month = month,
                        day = day,
                        label = label,
                        metadata = if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                    )
                }
            }
            // Events that fail to parse are silently skipped instead of being stored.
            if (event != null) {
                contactData.events.add(event)
            }
        }

        ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE if ("socialMedia" in properties) -> {
            // The user name is required. A missing protocol defaults to PROTOCOL_CUSTOM, which
            // selects the custom label taken from data6.
            val userName = cursor.getStringNotNull("data1")
            // The label comes from the protocol columns, not the type columns.
            val labelType = cursor.getIntOrNull("data5") ?: ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM
            val customValue = cursor.getString("data6")
            val label = if (labelType == ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM) {
                ContactKey("custom", customValue)
            } else {
                // Protocols that are not in the map fall back to "other".
                val labelKey = ImLabels.typeToLabelMap[labelType] ?: "other"
                ContactKey(labelKey, null)
            }
            val dataId = cursor.getLongOrNull("_id")?.toString()
            val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()

            // Instant-messaging rows are stored as NoteEntry items in the socialMedias list.
            contactData.socialMedias.add(
                NoteEntry(
                    value = userName,
                    label = label,
                    metadata = if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                )
            )

        }

        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE if ("organization" in properties) -> {

            // Every organization column is optional. They are read in column order data1, data4,
            // data5, data8, data6, data7, data9 to match the ContactEntry constructor's positional
            // order.
            val company = cursor.getString("data1")
            val title = cursor.getString("data4")
            val department = cursor.getString("data5")
            val phoneticName = cursor.getString("data8")
            val jobDescription = cursor.getString("data6")
            val symbol = cursor.getString("data7")
            val officeLocation = cursor.getString("data9")
            val dataId = cursor.getLongOrNull("_id")?.toString()
            val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()

            val org = ContactEntry(
                company,
                title,
                department,
                phoneticName,
                jobDescription,
                symbol,
                officeLocation,
                if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
            )

            // Metadata does not count here, so a row whose seven text columns are all null adds
            // nothing, even if it has ids.
            val anyValueAvailable =
                company != null || title != null || department != null ||
                        phoneticName != null || jobDescription != null || symbol != null ||
                        officeLocation != null

            if (anyValueAvailable) {
                contactData.organizations.add(org)
            }
        }

        ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE if ("note" in properties) -> {

            // An empty note string is treated like a missing one, so no ContactNote is added for
            // it.
            val note = cursor.getString("data1")?.takeIf { it.isNotEmpty() }

            if (note != null) {
                val dataId = cursor.getLongOrNull("_id")?.toString()
                val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()
                contactData.notes.add(
                    ContactNote(
                        note = note,
                        metadata = if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                    )
                )
            }
        }

        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE if ("phone" in properties) -> {
            val number = cursor.getStringNotNull("data1")
            val normalizedNumber = cursor.getString("data4")
            // A missing is_primary value counts as primary.
            val isPrimary = cursor.getIntOrNull("is_primary").let { if (it == null || it != 0) true else null }
            val labelType =
                cursor.getIntOrNull("data2") ?: ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM
            val customValue = cursor.getString("data3")
            val label = if (labelType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                ContactKey("custom", customValue)
            } else {
                val labelKey = PhoneLabels.typeToLabelMap[labelType] ?: "mobile"
                ContactKey(labelKey, null)
            }
            val dataId = cursor.getLongOrNull("_id")?.toString()
            val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()

            contactData.phones.add(
                PhoneEntry(
                    number = number,
                    normalizedNumber = normalizedNumber,
                    isPrimary = isPrimary,
                    label = label,
                    metadata = if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                )
            )
        }

        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE if ("photoThumbnail" in properties) -> {

            // Each photo row replaces contactData.photo. The thumbnail comes from this row, and
            // fullSize is carried over from any earlier photo. If several photo rows arrive, the
            // last one's thumbnail wins.
            val existing = contactData.photo
            val thumbnailIndex = cursor.cachedColumnIndex("data15")
            // A negative column index means the blob column is unavailable, and the thumbnail
            // becomes null.
            val thumbnail = if (thumbnailIndex >= 0) {
                // Any exception from getBlob is swallowed and turned into a null thumbnail.
                runCatching { cursor.getBlob(thumbnailIndex) }.getOrNull()
            } else null
            val fullSize = existing?.fullSize

            contactData.photo = Photo(
                thumbnail = thumbnail,
                fullSize = fullSize
            )

        }

        ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE if ("relation" in properties) -> {
            val relationName = cursor.getStringNotNull("data1")
            // A missing relation type defaults to TYPE_CUSTOM, which uses data3 as the custom
            // label. Types that are not in the map become "other".
            val relationType =
                cursor.getIntOrNull("data2") ?: ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM
            val customValue = cursor.getString("data3")
            val label = if (relationType == ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM) {
                ContactKey("custom", customValue)
            } else {
                val labelKey = RelationLabels.typeToLabelMap[relationType] ?: "other"
                ContactKey(labelKey, null)
            }
            val dataId = cursor.getLongOrNull("_id")?.toString()
            val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()

            // Relations are stored as EventEntry items.
            contactData.relations.add(
                EventEntry(
                    value = relationName,
                    label = label,
                    metadata = if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                )
            )
        }

        // Structured-name and nickname rows both merge into the one contactData.name, and they may
        // arrive in either order.
        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
        ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> {
            // This return leaves mapDataRow itself, which ends the call because this branch is the
            // last action for the row.
            if ("name" !in properties) {
                return
            }
            val existingName = contactData.name
            var updatedName: ContactName? = existingName

            // The mimetype is read again to tell the two name kinds apart within this shared
            // branch.
            val mType = cursor.getStringNotNull("mimetype")
            when {
                mType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) -> {
                    val givenName = cursor.getString("data2")
                    val middleName = cursor.getString("data5")
                    val familyName = cursor.getString("data3")
                    val displayNamePrefix = cursor.getString("data4")
                    val displayNameSuffix = cursor.getString("data6")
                    val phoneticGivenName = cursor.getString("data7")
                    val phoneticMiddleName = cursor.getString("data8")
                    val phoneticFamilyName = cursor.getString("data9")
                    // A structured-name row replaces every name field but keeps any nickname read
                    // earlier. Metadata is not passed here, so the default from ContactName is
                    // used.
                    updatedName = ContactName(
                        givenName = givenName,
                        middleName = middleName,
                        familyName = familyName,
                        prefix = displayNamePrefix,
                        suffix = displayNameSuffix,
                        phoneticGivenName = phoneticGivenName,
                        phoneticMiddleName = phoneticMiddleName,
                        phoneticFamilyName = phoneticFamilyName,
                        nickname = existingName?.nickname
                    )
                }

                mType.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE) -> {
                    val nickname = cursor.getString("data1")
                    // With no earlier name, the nickname is placed on an empty ContactName.
                    // Otherwise every existing field, including metadata, is copied and only the
                    // nickname changes.
                    val baseName = existingName ?: ContactName()
                    updatedName = ContactName(
                        givenName = baseName.givenName,
                        middleName = baseName.middleName,
                        familyName = baseName.familyName,
                        prefix = baseName.prefix,
                        suffix = baseName.suffix,
                        phoneticGivenName = baseName.phoneticGivenName,
                        phoneticMiddleName = baseName.phoneticMiddleName,
                        phoneticFamilyName = baseName.phoneticFamilyName,
                        nickname = nickname,
                        metadata = baseName.metadata,
                    )
                }

                else -> {
                    if (existingName == null) {
                        updatedName = ContactName()
                    }
                }
            }
            contactData.name = updatedName
        }

        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE if ("address" in properties) -> {
            val formatted = cursor.getString("data1")
            // A missing type defaults to TYPE_CUSTOM, which uses data3. Types that are not in
            // labelsByType become "home".
            val labelType = cursor.getIntOrNull("data2") ?: ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM
            val customValue = cursor.getString("data3")
            val label = if (labelType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM) {
                ContactKey("custom", customValue)
            } else {
                val labelKey = AddressLabels.labelsByType[labelType] ?: "home"
                ContactKey(labelKey, null)
            }
            // Columns data4 to data10 are read separately here because the PostalAddress
            // constructor takes them in a different order: street, city, state, postcode, country,
            // mailbox, neighborhood.
            val street = cursor.getString("data4")
            val city = cursor.getString("data7")
            val state = cursor.getString("data8")
            val postcode = cursor.getString("data9")
            val country = cursor.getString("data10")
            val mailBox = cursor.getString("data5")
            val neighborhood = cursor.getString("data6")
            val dataId = cursor.getLongOrNull("_id")?.toString()
            val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()

            contactData.addresses.add(
                PostalAddress(
                    formatted,
                    label,
                    street,
                    city,
                    state,
                    postcode,
                    country,
                    mailBox,
                    neighborhood,
                    if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                )
            )
        }

        ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE if ("website" in properties) -> {
            // The URL is required. A missing type defaults to TYPE_CUSTOM, so data3 supplies the
            // label.
            val url = cursor.getStringNotNull("data1")
            val labelType = cursor.getIntOrNull("data2") ?: ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM
            val customValue = cursor.getString("data3")
            val label = if (labelType == ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM) {
                ContactKey("custom", customValue)
            } else {
                // Website types that are not in the map fall back to "homepage".
                val labelKey = TypeLabels.typeToLabelMap[labelType] ?: "homepage"
                ContactKey(labelKey, null)
            }
            val dataId = cursor.getLongOrNull("_id")?.toString()
            val rawContactId = cursor.getLongOrNull("raw_contact_id")?.toString()

            contactData.websites.add(
                Item(
                    value = url,
                    label = label,
                    metadata = if (dataId == null && rawContactId == null) null else PropertyMetadata(dataId, rawContactId)
                )
            )
        }
    }
}
