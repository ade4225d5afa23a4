/*
 * Fills in one batch of contacts and appends the finished records to the shared contacts list. For
 * each batch it may load data rows in parallel, then attaches account lists, loads raw contacts
 * when identifiers are requested, and finally converts each entry of basicDataMap into a contact.
 * basicDataMap and contacts are shared across batches and changed in place.
 */
package unnamed

import android.content.ContentResolver

class ContactBatchLoader(
    val allIdSet: Set<String>,
    val needsRawContact: Boolean,
    val resolver: ContentResolver,
    val options: AccountInfo?,
    val contactFields: Set<String>,
    val allIds: List<String>,
    val basicDataMap: LinkedHashMap<String, MutableContact>,
    val contacts: ArrayList<ContactData>
) : (List<String>) -> Unit {
    override fun invoke(p1: List<String>) {
        val batchIds = p1
        // Parallel data loading runs only when there is at least one id and raw contacts are not
        // needed.
        if (!allIdSet.isEmpty() && !needsRawContact) {
            ContactLoader.loadDataParallel(
                resolver,
                null,
                batchIds,
                null,
                options,
                contactFields,
                allIds,
                allIdSet,
                basicDataMap
            )
        }
        val accountsByContact =
            ContactAccounts.getAccountsForContacts(resolver, batchIds)
        for (contactId in batchIds) {
            // A contact absent from the accounts result gets an empty list, replacing any earlier
            // value. Ids with no entry in basicDataMap are skipped.
            basicDataMap[contactId]?.accounts =
                accountsByContact[contactId] ?: emptyList()
        }
        if (contactFields.contains("identifiers")) {
            ContactLoader.loadRawContacts(
                resolver,
                batchIds,
                basicDataMap
            )
        }
        // Ids with no map entry, or whose toContact returns null, are dropped, so contacts can
        // grow by fewer than the batch size.
        contacts.addAll(
            batchIds.mapNotNull { contactId ->
                basicDataMap[contactId]?.toContact(
                    contactFields,
                    resolver
                )
            })
    }
}
