/*
 * Walks a BooleanArray by index and reports a read past the end as NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

private class BooleanArrayIterator(private val array: BooleanArray) : BooleanIterator() {
    private var index = 0
    override fun hasNext() = index < array.size
    override fun nextBoolean(): Boolean {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so that a failed read leaves the index at the array size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
