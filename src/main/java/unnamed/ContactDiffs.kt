package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract

/*
 * The pieces of the list diff ([applyListDiff]) that its callers name: the diff itself under
 * their names, and the data-id, insert, update and delete functions of emails and notes.
 */

object ListDiffer {
    fun <T, R> diff(
        ops: MutableList<R>, oldList: List<T>, newList: List<T>, value: Long, getDataId: (T) -> String?,
        toInsert: (T, Long) -> R, toUpdate: (T) -> R, toDelete: (T) -> R,
    ) = unnamed.applyListDiff(ops, oldList, newList, value, getDataId, toInsert, toUpdate, toDelete)

    fun <T, R> applyListDiff(
        ops: MutableList<R>, oldList: List<T>, newList: List<T>, value: Long, diffListener: (T) -> String?,
        diffSink: (T, Long) -> R, diffFilter: (T) -> R, diffPredicate: (T) -> R,
    ) = unnamed.applyListDiff(ops, oldList, newList, value, diffListener, diffSink, diffFilter, diffPredicate)
}

/** The delete of one data row, by the data id of a property of [kind]. */
object ContactOperationBuilder2 {
    fun selectionFor(dataId: String?, kind: String): ContentProviderOperation.Builder =
        ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
            .withSelection("${ContactsContract.Data._ID} = ?",
                arrayOf(dataId?.toLongOrNull()?.toString() ?: error("Cannot delete $kind without dataId in metadata")))

    fun newDeleteBuilder(dataId: String?, kind: String) = selectionFor(dataId, kind)

    fun build(builder: ContentProviderOperation.Builder): ContentProviderOperation = builder.build()
}

typealias OperationBuilder = ContactOperationBuilder2

fun newDeleteOp(dataId: String?, kind: String) = ContactOperationBuilder2.selectionFor(dataId, kind)

fun toOperation(builder: ContentProviderOperation.Builder) = ContactOperationBuilder2.build(builder)

fun addTypeAndLabel(builder: ContentProviderOperation.Builder, typeAndLabel: Pair<Int?, CharSequence>) =
    builder.addTypeAndLabel(typeAndLabel)

/** Kind 1: an email's data id. */
class EqualityFunction(@JvmField val kind: Int) : (Any?) -> String? {
    override fun invoke(p1: Any?): String? = (p1 as EmailEntry).metadata?.dataId
}

/** The update of an email's data row. */
object ContentFunction : (EmailEntry) -> ContentProviderOperation {
    override fun invoke(email: EmailEntry): ContentProviderOperation {
        val label = email.label
        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection("${ContactsContract.Data._ID} = ?",
                arrayOf(email.metadata?.dataId?.toLongOrNull()?.toString() ?: error("Cannot update email without dataId in metadata")))
            .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.address)
            .apply {
                addTypeAndLabel(typeAndLabel(EmailLabels.typeToLabelMap, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM, label.type, label.customLabel))
                addIsPrimary(email.isPrimary)
            }
            .build()
    }
}

/** The delete of an email's data row. */
object PayloadFunction : (EmailEntry) -> ContentProviderOperation {
    override fun invoke(email: EmailEntry) = toOperation(newDeleteOp(email.metadata?.dataId, "email"))
}

/** Kind 1: a note's data id. */
class DiffCallback(@JvmField val kind: Int) : (ContactNote) -> String? {
    override fun invoke(note: ContactNote): String? = note.metadata?.dataId
}

/** The insert of a note into a raw contact. */
class DiffState : (ContactNote, Long) -> ContentProviderOperation {
    override fun invoke(note: ContactNote, rawContactId: Long) = note.toOperation(rawContactId)
}

/** The delete of a note's data row. */
object OperationMapper {
    @JvmField
    val OPERATION_MAPPER: (ContactNote) -> ContentProviderOperation = { toOperation(newDeleteOp(it.metadata?.dataId, "note")) }
}
