/*
 * Each class here is a no-argument function bound to an operation list, the contact before and
 * after the change, and the target raw contact id. Calling it appends that property's
 * ContentProvider operations to the shared list. Phones, organizations, social media, events and
 * relations go through replaceRows. Emails go through DiffCalculationTask, and addresses and
 * websites through applyListDiff.
 */
package unnamed

import android.content.ContentProviderOperation

/*
 * The update of one property of a contact. Names and notes go through their own updaters
 * (ContactDeleteAction, DiffInvokeTask); emails, websites and postal addresses through the list
 * diff: rows whose data id stays are updated, the others deleted, new values inserted. The other
 * properties have no update of their own: their existing rows are deleted and the updated values
 * are inserted into the contact's primary raw contact.
 */

typealias NameUpdater = ContactDeleteAction
typealias NoteUpdater = DiffInvokeTask

/** Deletes the rows of [existing] that have a data id and adds [inserts]. */
private fun <T> replaceRows(
    operations: ArrayList<ContentProviderOperation>,
    existing: List<T>,
    dataId: (T) -> String?,
    toDelete: (T) -> ContentProviderOperation,
    inserts: List<ContentProviderOperation>,
) {
    // Rows without a data id are left out because the delete builders built on newDeleteOp call
    // error() when the id is missing. Such a row would otherwise abort the whole update with
    // IllegalStateException.
    existing.filter { dataId(it) != null }.mapTo(operations, toDelete)
    // Inserts come after all deletes: two old phones and one new phone give delete, delete,
    // insert.
    operations.addAll(inserts)
}

class PhoneUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    /**
     * Every existing phone with a data id is deleted and every updated phone is inserted, even
     * when nothing changed.
     */
    override fun invoke() = replaceRows(operations, existing.phones, { it.metadata?.dataId },
        { toOperation(newDeleteOp(it.metadata?.dataId, "phone")) }, updated.phones.map { it.toOperation(rawContactId) })
}

class EmailUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    /**
     * The unchecked cast passes the same list object, so what DiffCalculationTask appends lands in
     * operations. No element types are checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = DiffCalculationTask(operations as ArrayList<Any?>, existing, updated, rawContactId)()
}

class AddressUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = applyListDiff(operations, existing.postalAddresses, updated.postalAddresses, rawContactId,
        { it.metadata?.dataId }, { address, id -> address.toOperation(id) }, UpdateOperationFunction.TO_UPDATE_OPERATION,
        { toOperation(newDeleteOp(it.metadata?.dataId, "address")) })
}

class OrganizationUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    /**
     * An organization's id is its metadata data id, so the same rule on missing ids holds as for
     * the other replaced kinds.
     */
    override fun invoke() = replaceRows(operations, existing.organizations, { it.id }, ToDeleteOperationRef,
        updated.organizations.map { ZoneOffsetMapper()(it, rawContactId) })
}

class WebsiteUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    /**
     * Websites are matched by it.values instead of a metadata data id.
     */
    override fun invoke() = applyListDiff(operations, existing.websites, updated.websites, rawContactId, { it.values },
        { item, id -> item.toOperation(id) }, WebsiteUpdateFunction, ContactDeleteOperationFunction.instance)
}

class SocialMediaUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = replaceRows(operations, existing.socialMedias, { it.id },
        ToDeleteOperationFunction.toDeleteOperation, updated.socialMedias.map { it.toOperation(rawContactId) })
}

class EventUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    /**
     * The cast fails with ClassCastException if the mapper returns anything but an operation.
     */
    override fun invoke() = replaceRows(operations, existing.events, { it.metadata?.dataId },
        { toOperation(newDeleteOp(it.metadata?.dataId, "event")) },
        updated.events.map { EventLongMapper()(it, rawContactId) as ContentProviderOperation })
}

class RelationUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = replaceRows(operations, existing.relations, { it.metadata?.dataId },
        { toOperation(newDeleteOp(it.metadata?.dataId, "relation")) }, updated.relations.map { it.toOperation(rawContactId) })
}
