package unnamed

import java.util.ArrayList
import java.util.RandomAccess

import kotlin.collections.AbstractList
import kotlin.math.min

/**
 * Read-only list view over items. RandomAccess is declared because get is a plain array index, so
 * it takes constant time.
 */
class OptionList(val items: Array<qm>) : AbstractList<qm>(), RandomAccess {
    final override val size: Int
        get() = items.size

    /**
     * An index outside 0 until size throws, as with any array access.
     */
    override fun get(index: Int): qm = items[index]

    final override fun contains(element: qm) = super.contains(element)

    final override fun indexOf(element: qm) = super.indexOf(element)

    final override fun lastIndexOf(element: qm) = super.lastIndexOf(element)

    companion object {
        const val ZERO = 0
    }

    class TrieBuilder {
        companion object {
            /**
             * Writes the trie node for the strings in [stringsFrom, stringsTo) to [trieBytes].
             *
             * @param nodeOffset offset in the trie, in ints, at which [trieBytes] starts.
             * @param trieBytes the buffer the serialized node is written to.
             * @param k index of the first byte potentially shared by the compared strings.
             * @param strings the strings to build the trie from.
             * @param stringsFrom start index in the strings list.
             * @param stringsTo end index in the strings list.
             * @param r the result written for each string.
             */
            @JvmStatic
            fun buildTrie(
                nodeOffset: Long,
                trieBytes: bl,
                k: Int,
                strings: ArrayList<qm>,
                stringsFrom: Int,
                stringsTo: Int,
                r: ArrayList<Int>,
            ) {
                // An empty range throws, because every node needs at least one string.
                require(stringsFrom < stringsTo)

                for (i in stringsFrom until stringsTo) {
                    // Every string in the range must have d() of at least k, so reading byte k
                    // below is valid for all but one that ends exactly at k.
                    require(strings[i].d() >= k)
                }

                // This is a copy of the parameter so it can step past a string that ends at this
                // prefix.
                var stringsFrom = stringsFrom

                val prefixIndex: Int
                var from = strings[stringsFrom]
                val to = strings[stringsTo - 1]
                if (k == from.d()) {
                    // The first string ends here: its result belongs to this prefix.
                    prefixIndex = r[stringsFrom++]
                    from = strings[stringsFrom]
                } else {
                    // -1 means no string ends at this prefix.
                    prefixIndex = -1
                }

                // Select node: the strings differ at byte k.
                if (from.j(k) != to.j(k)) {
                    // Only neighbours are compared, so strings must be sorted for equal bytes at k
                    // to sit together. Example: bytes a, a, b, c at k give 3.
                    var differentBytes = 1
                    for (i in stringsFrom + 1 until stringsTo) {
                        if (strings[i - 1].j(k) != strings[i].j(k)) {
                            differentBytes++
                        }
                    }

                    // 2 ints for the header, then a byte and a result for each choice.
                    val extraBytesPerEntry = 2
                    // Example: 3 choices give 2 + 3 * 2 = 8 ints before the children.
                    val selectHeaderBytesCount = 2 + differentBytes * extraBytesPerEntry
                    // Children start right after this node: its start in the trie plus its full
                    // header size.
                    val trieBytesOffset = trieBytes.b_3 / 4 + nodeOffset + selectHeaderBytesCount

                    // Header: the number of choices and the prefix result.
                    trieBytes.V(differentBytes)
                    trieBytes.V(prefixIndex)

                    // The distinct bytes at position k, in order.
                    for (i in stringsFrom until stringsTo) {
                        val rangeByte = strings[i].j(k)
                        // Only the first string of each run adds a byte. The mask keeps the value
                        // in 0..255, so byte 0x80 is written as 128.
                        if (i == stringsFrom || rangeByte != strings[i - 1].j(k)) {
                            trieBytes.V(rangeByte.toInt() and 0xff)
                        }
                    }

                    // One result per choice: a string's result, or the negated offset of a child node.
                    val trieBytesForPaths = bl()
                    var elementIndex = stringsFrom
                    while (elementIndex < stringsTo) {
                        val rangeStartByte = strings[elementIndex].j(k)
                        var afterElementIndex = elementIndex + 1
                        while (afterElementIndex < stringsTo && rangeStartByte == strings[afterElementIndex].j(k)) {
                            afterElementIndex += 1
                        }

                        // A run of one string that ends right after byte k needs no child, so its
                        // result goes in directly.
                        if (afterElementIndex == elementIndex + 1 && k + 1 == strings[elementIndex].d()) {
                            trieBytes.V(r[elementIndex])
                        } else {
                            // The offset is read before the recursive call appends to
                            // trieBytesForPaths, so it points at where that child begins.
                            trieBytes.V((trieBytesForPaths.b_3 / 4 + trieBytesOffset).toInt() * -1)
                            buildTrie(trieBytesOffset, trieBytesForPaths, k + 1, strings, elementIndex, afterElementIndex, r)
                        }

                        elementIndex = afterElementIndex
                    }

                    // Child nodes follow this node.
                    trieBytes.H(trieBytesForPaths)
                    return
                }

                // Scan node: the strings share bytes from position k on.
                val stringsFromCommonByteCount = min(from.d(), to.d())
                var commonByteCount = 0
                run {
                    var i = k
                    // Comparing only the first and last string is enough when the range is sorted:
                    // if they share a byte, every string between them does too.
                    while (i < stringsFromCommonByteCount && from.j(i) == to.j(i)) {
                        i++
                        commonByteCount++
                    }
                }

                // 2 ints for the header, one per shared byte, 1 for the result.
                val selectHeaderIntCount = 2
                val resultIntCount = 1
                // Example: 3 shared bytes give 2 + 3 + 1 = 6 ints before the child.
                val childNodeOffsetInBytes = selectHeaderIntCount + commonByteCount + resultIntCount
                val trieBytesOffset = trieBytes.b_3 / 4 + nodeOffset + childNodeOffsetInBytes

                // The count is negated, so a scan node starts with a value of zero or less. A
                // select node starts with its choice count, which is at least 2.
                trieBytes.V(-commonByteCount)
                trieBytes.V(prefixIndex)
                for (i in k until k + commonByteCount) {
                    val commonByte = from.j(i)
                    trieBytes.V(commonByte.toInt() and 0xff)
                }

                if (stringsFrom + 1 == stringsTo) {
                    // A single string left: it must end here, and its result is written.
                    check(k + commonByteCount == strings[stringsFrom].d())
                    trieBytes.V(r[stringsFrom])
                    return
                }

                // Otherwise point to a child node for the rest of the strings.
                val trieBytesForShared = bl()
                // As with select nodes, the offset is taken before the child is written into
                // trieBytesForShared.
                trieBytes.V((trieBytesForShared.b_3 / 4 + trieBytesOffset).toInt() * -1)
                buildTrie(
                    trieBytesOffset,
                    trieBytesForShared,
                    k + commonByteCount,
                    strings,
                    stringsFrom,
                    stringsTo,
                    r
                )

                trieBytes.H(trieBytesForShared)
            }
        }
    }
}
