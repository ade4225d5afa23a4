/*
 * Reads contacts from the Android contacts provider and turns them into ContactData objects.
 * fetchContacts narrows contact IDs by one filter key, reads the Contacts table sorted by display
 * name, optionally keeps only contacts with raw contacts in an account, applies the limit, then
 * passes 900-ID chunks to ContactBatchLoader, which fills the returned list. lookupContact handles
 * one ID or lookup key: it reads base columns with loadContacts, then data rows with
 * loadDataParallel, which runs loadDataRows per MIME-type group on the shared executor and folds
 * each group's map into the result with mergeContacts. Contacts are kept in insertion-ordered
 * LinkedHashMaps keyed by ID string, and getOrCreateContact drops empty IDs.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads contact data from the Android ContentResolver.
 *
 * Performance notes for low-end devices:
 *   - Avoid loading one by one; batch by IN (?,...) to reduce ContentProvider calls
 *   - Parallel data loading splits MIME types across threads
 */
internal object ContactLoader {

    /**
     * Fixed pool of four threads shared by every loadDataParallel call and not shut down anywhere
     * in this object; one call submits at most four tasks, so calls running at the same time queue
     * behind each other.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(4)

    /**
     * Loads contacts from the ContentResolver.
     *
     * @param contentResolver Android ContentResolver.
     * @param properties Set of properties to load.
     * @param filter Optional filter with keys: name, phone, email, group, id.
     * @param account Optional AccountInfo.
     * @param limit Max number of contacts to return, nullable.
     * @return The loaded results.
     */
    fun fetchContacts(
        contentResolver: ContentResolver,
        properties: Set<String>,
        filter: Map<String, Any?>?,
        account: AccountInfo?,
        limit: Int?,
    ): List<ContactData> {
        // 1. Resolve filtered contact IDs
        val filtered = if (filter == null) {
            // With no filter, null IDs go to buildSelection, so the contact query gets no ID list.
            LookupResult(null)
        } else {
            // Only the first non-null key in the order id, name, phone, email, group is used, so
            // {name: "Ann", phone: "555"} searches by name alone; a map with none of these keys
            // gives null IDs, and an "id" value that is not a List also casts to null.
            val ids: List<String>? = when {
                filter["id"] != null -> (filter["id"] as? List<String>)
                filter["name"] != null -> {
                    // The name is URI-encoded and appended to the Contacts filter URI, and only
                    // rows in a visible group are kept.
                    val uri = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_FILTER_URI,
                        Uri.encode(filter["name"] as String),
                    )
                    ContactIdQuery.queryIds(
                        contentResolver, uri, "_id", arrayOf("_id"),
                        "${ContactsContract.Contacts.IN_VISIBLE_GROUP} = 1", null,
                    )
                }
                // Substring match on the stored or normalized number: "555" becomes "%555%" and
                // matches "+1 555 0100"; any % or _ typed by the caller also acts as a LIKE
                // wildcard.
                filter["phone"] != null -> {
                    val q = filter["phone"] as String
                    ContactIdQuery.queryIds(
                        contentResolver,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID),
                        "${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ? OR " +
                            "${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} LIKE ?",
                        arrayOf("%$q%", "%$q%"),
                    )
                }
                // Substring match on the email address, built the same way as the phone match.
                filter["email"] != null -> {
                    val q = filter["email"] as String
                    ContactIdQuery.queryIds(
                        contentResolver,
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        arrayOf(ContactsContract.CommonDataKinds.Email.CONTACT_ID),
                        "${ContactsContract.CommonDataKinds.Email.ADDRESS} LIKE ?",
                        arrayOf("%$q%"),
                    )
                }
                // A single group ID is wrapped in a list, so the placeholder string is "?" and the
                // args become [groupId, the group-membership MIME type], matching Data rows that
                // are memberships of that group.
                filter["group"] != null -> {
                    val groupIds = listOf(filter["group"] as String)
                    val ids1 = groupIds.joinToString(",") { "?" }
                    val clauses = mutableListOf<String>()
                    val args = mutableListOf<String>()
                    clauses.add(
                        "${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} IN ($ids1)",
                    )
                    args.addAll(groupIds)
                    ContactIdQuery.queryIds(
                        contentResolver,
                        ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.CONTACT_ID,
                        arrayOf(ContactsContract.Data.CONTACT_ID),
                        clauses.joinToString(" AND ") +
                            " AND ${ContactsContract.Data.MIMETYPE} = ?",
                        (args + "vnd.android.cursor.item/group_membership").toTypedArray(),
                    )
                }
                else -> null
            }
            LookupResult(ids)
        }

        // 2. Load contacts from Contacts table
        val (contactSelection, contactSelectionArgs) =
            VisibleGroupsSelector.buildSelection(filtered.ids)
        // MIME types come from the requested properties; photoOnly is true when the photo type is
        // the only one, and then the thumbnail is read from the contact row itself.
        val mimeTypes = ContactColumns.getMimeTypes(properties)
        val photoOnly = isPhotoOnly(mimeTypes)
        val dataProjection = ContactColumns.getDataProjection(properties)

        // visibleIds keeps the cursor order (display name, Unicode collation), and the account
        // filter and the limit below both preserve that order.
        val visibleIds = mutableListOf<String>()
        val contactsMap = LinkedHashMap<String, MutableContact>()

        val contactCursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            ContactColumns.getContactProjection(properties, photoOnly),
            contactSelection,
            contactSelectionArgs,
            "display_name COLLATE UNICODE ASC",
        )
        contactCursor?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val contactId = CursorUtils.getRequiredString(
                        cursor, ContactsContract.Contacts._ID,
                    )
                    // A row with an empty _ID gets a null contact and is skipped, so it never
                    // reaches visibleIds.
                    val contact = getOrCreateContact(
                        contactsMap, contactId,
                    )
                    if (contact != null) {
                        readContactBasics(cursor, properties, contact)
                        if (photoOnly) {
                            loadPhoto(
                                contact, contentResolver,
                                CursorUtils.getOptionalString(
                                    cursor, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                                ),
                            )
                        }
                        visibleIds.add(contact.contactId)
                    }
                } while (cursor.moveToNext())
            }
        }

        // 3. Filter by account
        val finalIds = if (account != null) {
            // With no visible contacts, every contact ID of raw contacts whose account type and
            // name match is read in one query; otherwise only the visible IDs are checked, in
            // chunks.
            val accountContactIds = if (visibleIds.isEmpty()) {
                contentResolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                    "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ? AND " +
                        "${ContactsContract.RawContacts.ACCOUNT_NAME} = ?",
                    arrayOf(account.accountType, account.accountName),
                    null,
                )?.use { cursor ->
                    val ids: List<String?> = if (!cursor.moveToFirst()) {
                        emptyList()
                    } else {
                        buildList {
                            do {
                                add(
                                    CursorUtils.getOptionalString(
                                        cursor, ContactsContract.RawContacts.CONTACT_ID,
                                    ),
                                )
                            } while (cursor.moveToNext())
                        }
                    }
                    // Null IDs are dropped and duplicates collapsed, since one contact can have
                    // several raw contacts in the same account.
                    ids.filterNotNull().toSet().toList()
                } ?: emptyList()
            } else {
                val contactIdSet = LinkedHashSet<Any?>()
                val query = RawContactIdQuery(account, contentResolver, contactIdSet)
                // Chunks of 900 keep each IN list below SQLite's bound-parameter limit; 2000 IDs
                // run as 900, 900 and 200.
                visibleIds.chunked(900).forEach { query.invoke(it) }
                contactIdSet.toList()
            }

            // A set makes each membership test constant time, and filtering visibleIds keeps the
            // sorted order.
            val accountIdSet = accountContactIds.toSet()
            visibleIds.filter { it in accountIdSet }
        } else {
            visibleIds
        }

        // 4. Apply limit
        val limitedIds = limit?.let { finalIds.take(it) } ?: finalIds
        // The limit was applied after the account filter, so it counts only matching contacts; a
        // null limit keeps all, and an empty list (no match or limit 0) returns before any
        // data-row query.
        if (limitedIds.isEmpty()) return emptyList()

        // 5. Load data rows
        val orderedIds = ArrayList<ContactData>()
        // The loader gets the contact map built above and appends finished contacts to orderedIds
        // as each 900-ID chunk is invoked; that list is returned as is.
        ContactBatchLoader(
            mimeTypes, photoOnly, contentResolver, account,
            properties, dataProjection, contactsMap, orderedIds,
        ).let { loader ->
            limitedIds.chunked(900).forEach { loader.invoke(it) }
        }

        return orderedIds
    }

    /**
     * Looks up a single contact with full data.
     */
    fun lookupContact(
        contentResolver: ContentResolver,
        id: String,
        requestedFields: Set<String>,
        account: AccountInfo?,
        rawContactIds: List<Number>?,
        isLookupKey: Boolean,
    ): ContactData? {
        // A lookup key is resolved through the lookup URI to a content URI whose last path segment
        // is the contact ID; an unresolved key or a missing segment returns null.
        val contactId = if (isLookupKey) {
            val lookupUri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_LOOKUP_URI, id,
            )
            val resolved = ContactsContract.Contacts.lookupContact(
                contentResolver, lookupUri,
            ) ?: return null
            resolved.lastPathSegment ?: return null
        } else {
            id
        }

        val mimeTypes = ContactColumns.getMimeTypes(requestedFields)
        val photoOnly = isPhotoOnly(mimeTypes)
        // photoOnly is passed as scalarOnly, so when only the photo is requested the thumbnail is
        // read here and no data-row query follows.
        val contactMap = loadContacts(
            contentResolver, listOf(contactId),
            requestedFields, photoOnly,
        )
        // A contact that is missing or fails the visibility selection returns null.
        val contact = contactMap[contactId] ?: return null

        val dataProjection = ContactColumns.getDataProjection(requestedFields)
        // The single contactId is passed, so loadDataRows filters with CONTACT_ID = ? and ignores
        // the null ID list.
        if (mimeTypes.isNotEmpty() && !photoOnly) {
            loadDataParallel(
                contentResolver, contactId, null, rawContactIds,
                account, requestedFields, dataProjection, mimeTypes, contactMap,
            )
        }

        // Set after the data merge because mergeContacts copies accounts only into an empty list,
        // while this assignment replaces them outright.
        contact.accounts = ContactAccounts.getAccountsForContact(
            contentResolver, contactId,
        )
        // Raw contact identifiers, source IDs and accounts are read only when "identifiers" is
        // requested.
        if (requestedFields.contains("identifiers")) {
            loadRawContacts(
                contentResolver, listOf(contactId), contactMap,
            )
        }

        return contact.toContact(requestedFields, contentResolver)
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    fun loadContacts(
        contentResolver: ContentResolver,
        idFilter: List<String>,
        requestedFields: Set<String>,
        scalarOnly: Boolean,
    ): LinkedHashMap<String, MutableContact> {
        // Reads base columns for the contacts in idFilter into a new map with no sort order, so
        // map order follows the provider's rows; scalarOnly also loads each contact's thumbnail
        // bytes.
        val result = LinkedHashMap<String, MutableContact>()
        val (selection, selectionArgs) =
            VisibleGroupsSelector.buildSelection(idFilter)
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            ContactColumns.getContactProjection(requestedFields, scalarOnly),
            selection,
            selectionArgs,
            null,
        )
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val contactId = CursorUtils.getRequiredString(
                        it, ContactsContract.Contacts._ID,
                    )
                    val contact = getOrCreateContact(
                        result, contactId,
                    )
                    if (contact != null) {
                        readContactBasics(it, requestedFields, contact)
                        if (scalarOnly) {
                            loadPhoto(
                                contact, contentResolver,
                                CursorUtils.getOptionalString(
                                    it, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                                ),
                            )
                        }
                    }
                } while (it.moveToNext())
            }
        }
        return result
    }

    /**
     * Reads the whole thumbnail stream into memory; an empty or null URI, a null stream or any
     * exception gives no photo and leaves the contact unchanged, otherwise the bytes are merged
     * into any existing photo.
     */
    fun loadPhoto(contact: MutableContact, contentResolver: ContentResolver, photoUri: String?) {
        val photo: Photo? = when {
            // photoUri is just the URI string, we need the actual image bytes using photoUri
            photoUri?.isNotEmpty() == true -> {
                val bytes = try {
                    val stream = contentResolver.openInputStream(Uri.parse(photoUri))
                    stream?.use { ins -> ins.readBytes() }
                } catch (e: Exception) {
                    null
                }
                if (bytes != null) {
                    Photo(thumbnail = bytes)
                } else {
                    null
                }
            }
            else -> null
        }

        if (photo != null) {
            contact.photo = contact.photo?.mergeWith(photo) ?: photo
        }
    }

    /**
     * Adds one RawContactInfo per raw contact row of contacts already in contactMap; every ID goes
     * into one IN list, so the number of IDs is bounded by the caller.
     */
    fun loadRawContacts(
        contentResolver: ContentResolver,
        ids: List<String>,
        contactMap: LinkedHashMap<String, MutableContact>,
    ) {
        if (ids.isEmpty()) return

        val cursor = contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.SOURCE_ID,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME,
            ),
            "${ContactsContract.RawContacts.CONTACT_ID} IN (" +
                ids.joinToString(",") { "?" } + ")",
            ids.toTypedArray(),
            null,
        )
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val contactId = CursorUtils.getOptionalString(
                        it, ContactsContract.RawContacts.CONTACT_ID,
                    )
                    val contact = if (contactId != null) contactMap[contactId] else null
                    if (contact != null) {
                        val rawContactIdentifier = CursorUtils.getOptionalLong(
                            it, ContactsContract.RawContacts._ID,
                        )?.toString()
                        val sourceId = CursorUtils.getOptionalString(
                            it, ContactsContract.RawContacts.SOURCE_ID,
                        )
                        val accountType = CursorUtils.getOptionalString(
                            it, ContactsContract.RawContacts.ACCOUNT_TYPE,
                        )
                        val accountName = CursorUtils.getOptionalString(
                            it, ContactsContract.RawContacts.ACCOUNT_NAME,
                        )
                        // An account is kept only when both type and name are non-empty, so a type
                        // without a name gives a null account.
                        val account = if (
                            accountType.isNullOrEmpty() || accountName.isNullOrEmpty()
                        ) {
                            null
                        } else {
                            AccountInfo(accountType = accountType, accountName = accountName)
                        }
                        // A row with no identifier, source ID or account adds nothing.
                        if (rawContactIdentifier != null || sourceId != null || account != null) {
                            contact.rawContactInfos.add(
                                RawContactInfo(
                                    identifier = rawContactIdentifier,
                                    sourceId = sourceId,
                                    account = account,
                                ),
                            )
                        }
                    }
                } while (it.moveToNext())
            }
        }
    }

    /**
     * Returns the existing entry or inserts a new one at the end of the map; an empty ID returns
     * null, and every caller then skips the row.
     */
    fun getOrCreateContact(
        map: LinkedHashMap<String, MutableContact>, id: String,
    ): MutableContact? {
        if (id.isEmpty()) return null
        return map.getOrPut(id) { MutableContact(id) }
    }

    /**
     * Merges [other] into [target], combining properties of each contact.
     */
    fun mergeContacts(
        target: LinkedHashMap<String, MutableContact>,
        other: Map<String, MutableContact>,
    ) {
        // Folds per-group maps into target: for scalar fields the value already in target wins,
        // and lists are appended with addAll, so each group's rows are added once.
        for ((id, contact) in other) {
            val existing = getOrCreateContact(target, id) ?: continue

            existing.apply {
                displayName = displayName ?: contact.displayName
                photo = when {
                    photo != null && contact.photo != null ->
                        photo!!.mergeWith(contact.photo!!)
                    photo != null -> photo
                    else -> contact.photo
                }
                // Name parts merge one by one with target first: target givenName "Ann" with no
                // family name plus other familyName "Lee" gives "Ann" "Lee".
                name = when {
                    name != null && contact.name != null ->
                        ContactName(
                            prefix = name!!.prefix ?: contact.name!!.prefix,
                            givenName = name!!.givenName ?: contact.name!!.givenName,
                            middleName = name!!.middleName ?: contact.name!!.middleName,
                            familyName = name!!.familyName ?: contact.name!!.familyName,
                            suffix = name!!.suffix ?: contact.name!!.suffix,
                            phoneticGivenName = name!!.phoneticGivenName
                                ?: contact.name!!.phoneticGivenName,
                            phoneticMiddleName = name!!.phoneticMiddleName
                                ?: contact.name!!.phoneticMiddleName,
                            phoneticFamilyName = name!!.phoneticFamilyName
                                ?: contact.name!!.phoneticFamilyName,
                            nickname = name!!.nickname ?: contact.name!!.nickname,
                            metadata = name!!.metadata ?: contact.name!!.metadata,
                        )
                    name != null -> name
                    else -> contact.name
                }
                phones.addAll(contact.phones)
                emails.addAll(contact.emails)
                addresses.addAll(contact.addresses)
                organizations.addAll(contact.organizations)
                websites.addAll(contact.websites)
                socialMedias.addAll(contact.socialMedias)
                events.addAll(contact.events)
                relations.addAll(contact.relations)
                notes.addAll(contact.notes)
                // Nullable flags and the timestamp take the other map's value only when target has
                // none.
                isFavorite = isFavorite ?: contact.isFavorite
                customRingtone = customRingtone ?: contact.customRingtone
                sendToVoicemail = sendToVoicemail ?: contact.sendToVoicemail
                lastUpdatedTimestamp = lastUpdatedTimestamp
                    ?: contact.lastUpdatedTimestamp
                // Accounts are copied only into an empty list, so accounts already set are never
                // replaced here.
                if (accounts.isEmpty()) {
                    accounts = contact.accounts
                }
            }
        }
    }

    /**
     * Loads data in parallel when possible, splitting MIME types across threads.
     */
    fun loadDataParallel(
        contentResolver: ContentResolver,
        contactId: String?,
        contactIds: List<String>?,
        rawContactIds: List<Number>?,
        account: AccountInfo?,
        requestedFields: Set<String>,
        dataProjection: List<String>,
        mimeTypes: Set<String>,
        result: LinkedHashMap<String, MutableContact>,
    ) {
        // Split into at most 4 groups of MIME types
        val chunks = if (mimeTypes.isEmpty()) {
            emptyList()
        } else {
            val typeList = mimeTypes.toList()
            // At most four groups of near-equal size: 7 types give groupSize (7+3)/4 = 2, so 4
            // groups of 2, 2, 2 and 1; 5 types give groupSize 2, so only 3 groups.
            val groupCount = minOf(4, typeList.size)
            val groupSize = (typeList.size + groupCount - 1) / groupCount
            typeList.chunked(groupSize).map { it.toSet() }
        }

        // With no types nothing is read, and a single group runs on the calling thread without the
        // executor.
        if (chunks.isEmpty()) return
        if (chunks.size == 1) {
            val merged = loadDataRows(
                contentResolver, contactId, contactIds, rawContactIds,
                account, requestedFields, dataProjection, chunks.first(),
            )
            mergeContacts(result, merged)
            return
        }

        // Parallel loading
        val futures = chunks.map { chunk ->
            executor.submit<LinkedHashMap<String, MutableContact>> {
                loadDataRows(
                    contentResolver, contactId, contactIds, rawContactIds,
                    account, requestedFields, dataProjection, chunk,
                )
            }
        }

        // Each task fills its own map, and the maps are merged one by one on the calling thread in
        // group order, so result is never written concurrently; get blocks, and a failed task
        // throws from get before the later groups are merged.
        for (future in futures) {
            val chunkResult = future.get()
            mergeContacts(result, chunkResult)
        }
    }

    /**
     * Loads structured data rows (phones, emails, addresses, etc.) for a set
     * of field MIME types.
     */
    fun loadDataRows(
        contentResolver: ContentResolver,
        contactId: String?,
        contactIds: List<String>?,
        rawContactIds: List<Number>?,
        account: AccountInfo?,
        requestedFields: Set<String>,
        dataProjection: List<String>,
        mimeTypes: Set<String>?,
    ): LinkedHashMap<String, MutableContact> {
        // Builds the WHERE clause step by step: a single contactId takes precedence over the ID
        // list, and the visible-group condition is always added.
        val result = LinkedHashMap<String, MutableContact>()
        val whereClauses = mutableListOf<String>()
        val whereArgs = mutableListOf<String>()

        if (contactId != null) {
            whereClauses.add("${ContactsContract.Data.CONTACT_ID} = ?")
            whereArgs.add(contactId)
        } else if (contactIds != null && contactIds.isNotEmpty()) {
            whereClauses.add(
                "${ContactsContract.Data.CONTACT_ID} IN (" +
                    contactIds.joinToString(",") { "?" } + ")"
            )
            whereArgs.addAll(contactIds)
        }

        whereClauses.add("${ContactsContract.Data.IN_VISIBLE_GROUP} = 1")

        if (mimeTypes != null && mimeTypes.isNotEmpty()) {
            whereClauses.add(
                "${ContactsContract.Data.MIMETYPE} IN (" +
                    mimeTypes.joinToString(",") { "?" } + ")"
            )
            whereArgs.addAll(mimeTypes)
        }

        // Resolve raw contact IDs for account filtering
        val rawIdsSrc = rawContactIds
        // Explicit raw contact IDs come first; otherwise an account resolves its raw IDs from the
        // ID list or the single ID; with neither, raw IDs are not restricted.
        val rawIds: List<Number>? = if (rawIdsSrc != null) {
            rawIdsSrc
        } else if (account != null) {
            val useContactIds = contactIds != null && contactIds.isNotEmpty()
            if (useContactIds) {
                val rawIdList = ArrayList<Long>()
                val query = RawContactIdQuery2(account, contentResolver, rawIdList)
                // Raw IDs are looked up in 900-ID chunks for the same parameter limit as in
                // fetchContacts.
                contactIds!!.chunked(900).forEach { query.invoke(it) }
                rawIdList
            } else if (contactId != null) {
                ContactAccounts.getRawContactIdsForAccount(
                    account, contentResolver, contactId,
                )
            } else null
        } else null

        // Only a non-empty list adds a raw contact clause.
        if (rawIds != null && rawIds.isNotEmpty()) {
            whereClauses.add(
                "${ContactsContract.Data.RAW_CONTACT_ID} IN (" +
                    rawIds.joinToString(",") { "?" } + ")"
            )
            // Each Number is converted through toLong, so a value of 12.0 binds as "12".
            whereArgs.addAll(rawIds.map { it.toLong().toString() })
        }

        // Clauses are joined with AND; when there are no args at all, null is passed instead of an
        // empty array.
        val cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            dataProjection.toTypedArray(),
            whereClauses.joinToString(" AND "),
            whereArgs.toTypedArray().takeIf { it.isNotEmpty() },
            null,
        )
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val cid = CursorUtils.getRequiredString(
                        it, ContactsContract.Data.CONTACT_ID,
                    )
                    // Rows with an empty CONTACT_ID are skipped; other rows go to mapDataRow,
                    // which fills the contact.
                    val contact = getOrCreateContact(result, cid)
                    if (contact != null) {
                        mapDataRow(it, requestedFields, contact)
                    }
                } while (it.moveToNext())
            }
        }

        return result
    }

    /**
     * Loads the data rows of the contacts [ids] (only from their raw contacts) into [baseContacts],
     * then adds each of them, finished, to [out].
     */
    fun loadContactChunk(
        ids: List<String>,
        mimeTypes: Set<String>,
        photoOnly: Boolean,
        contentResolver: ContentResolver,
        properties: Set<String>,
        dataProjection: List<String>,
        baseContacts: LinkedHashMap<String, MutableContact>,
        rawContactIds: Map<String, List<Long>>,
        out: MutableMap<String, ContactData>,
    ) {
        // Raw IDs are flattened across the chunk's contacts, and contacts missing from
        // rawContactIds add nothing; no account is passed, so an empty raw list leaves the query
        // unrestricted by raw contact.
        if (mimeTypes.isNotEmpty() && !photoOnly) {
            loadDataParallel(
                contentResolver, null, ids, ids.flatMap { rawContactIds[it].orEmpty() },
                null, properties, dataProjection, mimeTypes, baseContacts,
            )
        }
        // Accounts for the whole chunk come from one call, and a contact with no entry gets an
        // empty list.
        val accounts = ContactAccounts.getAccountsForContacts(contentResolver, ids)
        for (id in ids) {
            // IDs not in baseContacts are skipped, so out can have fewer entries than ids.
            val contact = baseContacts[id] ?: continue
            contact.accounts = accounts[id] ?: emptyList()
            out[id] = contact.toContact(properties, contentResolver)
        }
    }

    /**
     * True when the photo is the only requested data MIME type.
     */
    fun isPhotoOnly(mimeTypes: Set<String>): Boolean =
        mimeTypes.size == 1 &&
            mimeTypes.contains(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
}
