/*
 * Deferred action: when invoked, passes the captured operation list, both states' items and the
 * limit to ListDiffer.applyListDiff with fixed helper objects.
 */
package unnamed

class DiffInvokeTask(private val ops: ArrayList<android.content.ContentProviderOperation>, private val oldState: ContactData, private val newState: ContactData, private val limit: Long) : () -> Unit {
    override fun invoke() {
        ListDiffer.applyListDiff(ops, oldState.items, newState.items, limit, DiffCallback(1), DiffState(), ToUpdateOperationFunction.TO_UPDATE_OPERATION, OperationMapper.OPERATION_MAPPER)
    }
}
