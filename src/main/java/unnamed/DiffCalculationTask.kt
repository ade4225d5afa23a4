/*
 * Deferred task that diffs the email lists of an old and a new ContactData into ops, tagged with
 * id.
 */
package unnamed

class DiffCalculationTask(
    @JvmField val ops: ArrayList<Any?>,
    @JvmField val state: ContactData,
    @JvmField val newState: ContactData,
    @JvmField val id: Long
    ) : Function0<Unit> {

    override fun invoke() {
        ListDiffer.diff(ops, state.emails, newState.emails, id, EqualityFunction(1), EmailLookupFunction(), ContentFunction, PayloadFunction)
    }
}
