package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds

/*
 * The update of one property of a contact: the existing rows of the property are deleted and the
 * updated values are inserted into the contact's primary raw contact.
 */

/** Deletes the rows of [existing] (by data id) and adds [inserts]. */
private fun replaceRows(
    operations: ArrayList<ContentProviderOperation>,
    existing: List<PropertyMetadata?>,
    inserts: List<ContentProviderOperation>,
) {
    existing.mapNotNull { it?.dataId }.forEach { dataId ->
        operations.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("${ContactsContract.Data._ID} = ?", arrayOf(dataId))
                .build(),
        )
    }
    operations.addAll(inserts)
}

class NameUpdater(
    private val updated: ContactData,
    private val operations: ArrayList<ContentProviderOperation>,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() {
        operations.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    "${ContactsContract.Data.RAW_CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} IN (?, ?)",
                    arrayOf(rawContactId.toString(), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        CommonDataKinds.Nickname.CONTENT_ITEM_TYPE),
                )
                .build(),
        )
        val name = updated.name ?: return
        operations.add(name.toOperation(0, rawContactId, false))
        if (ContactName.normalizedOrNull(name.phoneticName) != null) {
            operations.add(name.toPhoneticOperation(0, rawContactId, false))
        }
        name.nickname?.let {
            operations.add(
                dataRowInsert(rawContactId, 0, false, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Nickname.NAME, it)
                    .build(),
            )
        }
    }
}

class PhoneUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() =
        replaceRows(operations, existing.phones.map { it.metadata }, updated.phones.map { it.toOperation(rawContactId) })
}

class EmailUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() =
        replaceRows(operations, existing.emails.map { it.metadata }, updated.emails.map { it.toOperation(rawContactId) })
}

class AddressUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = replaceRows(operations, existing.postalAddresses.map { it.metadata },
        updated.postalAddresses.map { it.toOperation(rawContactId) })
}

class OrganizationUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = replaceRows(operations, existing.organizations.map { it.metadata },
        updated.organizations.map { it.toOperation(rawContactId) })
}

class WebsiteUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() =
        replaceRows(operations, existing.websites.map { it.metadata }, updated.websites.map { it.toOperation(rawContactId) })
}

class SocialMediaUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = replaceRows(operations, existing.socialMedias.map { it.metadata },
        updated.socialMedias.map { it.toOperation(rawContactId) })
}

class EventUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() =
        replaceRows(operations, existing.events.map { it.metadata }, updated.events.map { it.toOperation(rawContactId) })
}

class RelationUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = replaceRows(operations, existing.relations.map { it.metadata },
        updated.relations.map { it.toOperation(rawContactId) })
}

class NoteUpdater(
    private val operations: ArrayList<ContentProviderOperation>,
    private val existing: ContactData,
    private val updated: ContactData,
    private val rawContactId: Long,
) : () -> Unit {
    override fun invoke() = replaceRows(operations, existing.notes.map { it.metadata },
        updated.notes.filter { it.note.isNotBlank() }.map { it.toOperation(rawContactId) })
}
