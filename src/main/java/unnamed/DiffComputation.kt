/*
 * When invoked, passes the event lists of an old and a new contact snapshot, with ops and
 * diffBudget, to ListDiffer.applyListDiff along with item mapper, equality, id and hash functions.
 */
package unnamed

import kotlin.jvm.functions.Function0

class DiffComputation(val ops: ArrayList<Any?>, val oldSnapshot: ContactData, val newSnapshot: ContactData, val diffBudget: Long) : Function0<Unit> {
    override fun invoke() {
         val list = oldSnapshot.events
         val second: List<Event> = newSnapshot.events
                ListDiffer.applyListDiff(
                    ops,
                    list,
                    second,
                    diffBudget,
                    MapperFunction1(1),
                    ItemEqualityFunction(),
                    ItemIdFunction,
                    ItemHashFunction
                )
    }
}
