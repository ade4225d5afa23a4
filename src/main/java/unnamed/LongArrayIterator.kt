/*
 * Iterates a LongArray in order; reading past the end undoes the index increment and rethrows as
 * NoSuchElementException, so hasNext stays false.
 */
package unnamed

import java.util.NoSuchElementException

import kotlin.collections.LongIterator

class LongArrayIterator(
    private val array: LongArray,
) : LongIterator() {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun nextLong(): Long {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
