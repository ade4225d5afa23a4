/*
 * Packages one list-diff run as a no-argument callable that can be invoked later.
 */
package unnamed

class DiffCallbackRunner(
    val ops: ArrayList<Any>,
    val oldSnapshot: ContactData,
    val newSnapshot: ContactData,
    val limit: Long
) : () -> Unit {
    override fun invoke() {
        // Each invocation builds a new DiffListener and DiffSink.
        ListDiffer.applyListDiff(
            ops,
            oldSnapshot.entries,
            newSnapshot.entries,
            limit,
            diffListener = DiffListener(),
            diffSink = DiffSink(),
            diffFilter = DiffFilter,
            diffPredicate = DiffPredicate
        )
    }
}
