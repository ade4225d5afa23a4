/*
 * Looks up which accounts own a contact's raw contacts in the ContactsContract RawContacts table,
 * and picks one raw contact as the primary one when a contact spans several. Account lookups turn
 * each type and name pair with both values non-empty into an AccountInfo and return it through
 * id(). Raw contact selection counts which raw id the contact's field metadata points at, and
 * falls back to the device default account. Every query returns an empty result when the resolver
 * gives back a null cursor.
 */
package unnamed

import android.content.ContentResolver
import android.os.Build
import android.provider.ContactsContract
import kotlin.io.use
import kotlin.text.toLongOrNull

object ContactAccounts {
    /**
     * Each distinct account appears once, since toSet drops AccountInfo values equal under their
     * equals. A null cursor or no matching rows gives an empty list.
     */
    fun getAccountsForContact(contentResolver: ContentResolver, contactId: String): List<Map<String, String>> =
        contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.RawContacts.CONTACT_ID} = ? " +
                    "AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NOT NULL " +
                    "AND ${ContactsContract.RawContacts.ACCOUNT_NAME} IS NOT NULL",
            arrayOf(contactId),
            null
        )?.use { cursor ->
            val accounts = if (!cursor.moveToFirst()) {
                emptyList<AccountInfo?>()
            } else {
                buildList<AccountInfo?> {
                    do {
                        val type = cursor.getNullableString(ContactsContract.RawContacts.ACCOUNT_TYPE)
                        val name = cursor.getNullableString(ContactsContract.RawContacts.ACCOUNT_NAME)
                        // Rows with an empty account type or name yield no account.
                        add(if (!name.isNullOrEmpty() && !type.isNullOrEmpty()) AccountInfo(type, name) else null)
                    } while (cursor.moveToNext())
                }
            }
            accounts.filterNotNull()
                .toSet()
                .map { it.id() }
        } ?: emptyList()

    /**
     * A contact with no valid account row gets no key at all rather than an empty list, so callers
     * must treat a missing key as no accounts.
     */
    fun getAccountsForContacts(
        contentResolver: ContentResolver,
        contactIds: List<String>
    ): Map<String, List<Map<String, String>>> {
        if (contactIds.isEmpty()) {
            return emptyMap()
        }

        // The LinkedHashMap keeps contacts in the order their first row arrives, and each set
        // merges duplicate accounts across raw contacts and batches.
        val accountsByContactId = LinkedHashMap<String, MutableSet<AccountInfo>>()
        // Ids go in batches of 900 placeholders, so 2000 ids take three queries of 900, 900 and
        // 200, all merged into one map.
        for (chunk in contactIds.chunked(900)) {
            val placeholders = chunk.joinToString(",") { "?" }
            contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(
                    ContactsContract.RawContacts.CONTACT_ID,
                    ContactsContract.RawContacts.ACCOUNT_TYPE,
                    ContactsContract.RawContacts.ACCOUNT_NAME
                ),
                "${ContactsContract.RawContacts.CONTACT_ID} IN ($placeholders) " +
                        "AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NOT NULL " +
                        "AND ${ContactsContract.RawContacts.ACCOUNT_NAME} IS NOT NULL",
                chunk.toTypedArray(),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val contactId = cursor.getNullableString(ContactsContract.RawContacts.CONTACT_ID)
                    val type = cursor.getNullableString(ContactsContract.RawContacts.ACCOUNT_TYPE)
                    val name = cursor.getNullableString(ContactsContract.RawContacts.ACCOUNT_NAME)
                    // Rows without a contact id, or with an empty type or name, are skipped.
                    if (contactId != null && !type.isNullOrEmpty() && !name.isNullOrEmpty()) {
                        accountsByContactId.getOrPut(contactId) { mutableSetOf() }
                            .add(AccountInfo(type, name))
                    }
                }
            }
        }

        return accountsByContactId.mapValues { (_, accounts) -> accounts.map { it.id() } }
    }

    /**
     * Returns the device's default account for new contacts on API 33 and above when both its name
     * and type are non-empty, otherwise null.
     */
    fun getDefaultAccount(contentResolver: ContentResolver): AccountInfo? =
        // The API 36 default for new contacts is not in the API 35 classes this builds against.
        (if (Build.VERSION.SDK_INT >= 36) {
            null
        } else {
            null
        }) ?: (if (android.os.Build.VERSION.SDK_INT >= 33) {
            ContactsContract.Settings.getDefaultAccount(contentResolver)
                ?.takeIf { it.name.isNotEmpty() && it.type.isNotEmpty() }
        } else {
            null
        })?.let {
            AccountInfo(it.type, it.name)
        }

    /**
     * Chooses the raw contact that most of the contact's fields came from, using their metadata
     * source ids. For ids [10, 11] with the name from 10 and two phones from 11, counts end as
     * {10=1, 11=2} and 11 wins.
     */
    fun resolvePrimaryRawContactId(
        contentResolver: ContentResolver,
        contact: ContactData,
        contactId: String,
        rawContactIds: List<Long>,
        getDefaultAccount: () -> AccountInfo?
    ): Long {
        val contactRawId = rawContactIds
            .takeIf { it.isNotEmpty() }
            ?.let { ids ->
                val contactIdStrings = ids.map { it.toString() }.toSet()
                // Every id starts at zero, so a non-empty list always yields a winner. Ties go to
                // the earliest id, because maxByOrNull keeps the first maximum in insertion order.
                val counts = ids.associateWithTo(LinkedHashMap()) { 0 }
                contact.name?.let { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.phones.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.emails.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.postalAddresses.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.organizations.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.websites.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.socialMedias.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.events.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.relations.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                contact.notes.forEach { countLinkedRawContact(contactIdStrings, ids, counts, it.metadata) }
                counts.maxByOrNull { it.value }?.key
            }

        // The default-account lookup runs only when rawContactIds is empty, and takes that
        // account's first raw id for this contact.
        return contactRawId
            ?: getDefaultAccount()
                ?.let { defaultAccount ->
                    getRawContactIdsForAccount(
                        account = defaultAccount,
                        contentResolver = contentResolver,
                        contactId = contactId
                    ).firstOrNull()
                }
            ?: rawContactIds.first()
    }

    /**
     * Adds one to the count of the raw contact named by the metadata's sourceId, and ignores
     * metadata that is null or points elsewhere.
     */
    fun countLinkedRawContact(
        contactIdStrings: Set<String>,
        rawContactIds: List<Long>,
        counts: MutableMap<Long, Int>,
        metadata: PropertyMetadata?
    ) {
        // The string match comes before parsing, so a sourceId of "010" is ignored even though it
        // parses to 10.
        val rawContactId = metadata?.sourceId
            ?.takeIf { it in contactIdStrings }
            ?.toLongOrNull()
            ?.takeIf { it in rawContactIds }
            ?: return
        counts[rawContactId] = (counts[rawContactId] ?: 0) + 1
    }

    /**
     * Lists the raw contact ids owned by the given account. A null contactId widens the search to
     * that account's raw contacts across all contacts.
     */
    fun getRawContactIdsForAccount(
        account: AccountInfo,
        contentResolver: ContentResolver,
        contactId: String?
    ): List<Long> {
        val whereClauses = mutableListOf(
            ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?",
            ContactsContract.RawContacts.ACCOUNT_NAME + " = ?"
        )
        // Arguments are appended in the same order as their clauses, since each ? binds by
        // position.
        val args = mutableListOf(account.type, account.name)
        if (contactId != null) {
            whereClauses.add(ContactsContract.RawContacts.CONTACT_ID + " = ?")
            args.add(contactId)
        }
        val selection = whereClauses.joinToString(" AND ")
        val selectionArgs = args.toTypedArray()
        return contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts._ID),
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) {
                emptyList<Long?>()
            } else {
                // Rows with a null _ID are dropped by filterNotNull below.
                buildList<Long?> {
                    do {
                        add(cursor.getNullableLong(ContactsContract.RawContacts._ID))
                    } while (cursor.moveToNext())
                }
            }.filterNotNull()
        } ?: emptyList()
    }

    /**
     * Mirrors getRawContactIdsForAccount with the filters swapped: the contact id is required, and
     * a null account returns every raw contact of the contact.
     */
    fun getRawContactIdsForContact(
        account: AccountInfo?,
        contentResolver: ContentResolver,
        contactId: String,
    ): List<Long> {
        val whereClauses = mutableListOf(ContactsContract.RawContacts.CONTACT_ID + " = ?")
        val queryArgs = mutableListOf(contactId)
        if (account != null) {
            whereClauses += ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?"
            queryArgs += account.type
            whereClauses += ContactsContract.RawContacts.ACCOUNT_NAME + " = ?"
            queryArgs += account.name
        }

        return contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts._ID),
            whereClauses.joinToString(" AND "),
            queryArgs.toTypedArray(),
            null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) {
                emptyList<Long?>()
            } else {
                buildList<Long?> {
                    do {
                        add(cursor.getNullableLong(ContactsContract.RawContacts._ID))
                    } while (cursor.moveToNext())
                }
            }.filterNotNull()
        } ?: emptyList()
    }
}
