/*
 * Binary search over table.offsets for position + 1, limited to the first values.size entries. It
 * returns the matching index or, if there is no match, the insertion point.
 */
package unnamed

object SortedIndexes {
    @JvmStatic
    fun indexOfOffset(
        table: SortedTable,
        position: Int,
    ): Int {
        val offsets = table.offsets
        // For example, with offsets [2, 5, 9], position 4 finds 5 at index 1. Position 5 looks for
        // 6, misses, and returns 2.
        val target = position + 1

        var low = 0
        var high = table.values.size - 1

        var index: Int

        while (true) {
            if (low > high) {
                // Encodes the insertion point as a negative number; inv() below turns it back into
                // low.
                index = -low - 1
                break
            }
            index = (low + high) ushr 1
            val midValue = offsets[index]
            if (midValue < target) {
                low = index + 1
            } else if (midValue > target) {
                high = index - 1
            } else {
                break
            }
        }

        // When the target is missing, the negative result encodes the insertion point.
        return if (index >= 0) index else index.inv()
    }
}
