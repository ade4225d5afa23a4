/*
 * Yields unsigned values from first toward last in increments of step, ending once last itself is
 * returned.
 */
package unnamed

internal class s03(first: ULong, last: ULong, private val step: Long) : Iterator<ULong> {
    private val finalElement = last
    private var hasNextValue = if (step > 0) first <= last else first >= last
    private var nextValue = if (hasNextValue) first else last

    override fun hasNext(): Boolean = hasNextValue

    override fun next(): ULong {
        val value = nextValue
        // Ends only on reaching last exactly; first 0, last 6, step 2 yields 0, 2, 4, 6.
        if (value == finalElement) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            nextValue += step.toULong()
        }
        return value
    }
}
