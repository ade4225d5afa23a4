/*
 * Steps through unsigned values from `first` toward `last` by a signed step. Iteration ends only
 * once a value equals `last`, so `last` must be reachable by whole steps.
 */
package unnamed

internal class UIntRangeIterator(
    first: UInt,
    private val last: UInt,
    private val step: Int,
) : Iterator<UInt> {

    private var hasNext: Boolean = if (step > 0) first <= last else first >= last

    private var nextValue: UInt = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun next(): UInt {
        val value = nextValue
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            // A negative step becomes a large `UInt` and wraps modulo 2^32, so adding it lowers
            // the value.
            nextValue += step.toUInt()
        }
        return value
    }
}
