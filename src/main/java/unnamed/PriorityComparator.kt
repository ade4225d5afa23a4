/*
 * Orders PriorityItem entries by comparing their values with compareValues.
 */
package unnamed

internal class PriorityComparator<T : Comparable<T>> : Comparator<PriorityItem<T>> {
    override fun compare(
        p0: PriorityItem<T>,
        p1: PriorityItem<T>,
    ): Int = compareValues(p0.value, p1.value)
}
