/*
 * Supplies flag values chosen by a numeric type code, and groups static helpers for collections,
 * descriptor hashing and capacity growth. supply reads a boolean holder for code 4 and a long
 * holder, truncated to Int, for every other code. The companion keeps two prebuilt instances for
 * codes 4 and 5 and a lazily created shared instance with code 0.
 */
package unnamed

import java.util.SortedSet

open class CodedSingleton(@JvmField val type: Int) : CodedProvider, FlagValueSupplier {

    override fun supply(): Any {
        when (type) {
            4 -> {
                // The supplier value is cast to BooleanFlagSource, so a supplier of another type
                // fails here with ClassCastException.
                val enabled = (BooleanFlagHolder.instance.supplier.value as BooleanFlagSource).booleanValue()
                return enabled
            }
            else -> {
                @Suppress("UNUSED_VARIABLE")
                val flags = FlagRegistry.flags
                // Any code other than 4, including 0 and 5, lands here; toInt keeps only the low
                // 32 bits of the long.
                return LongFlagHolder.instance.get().longValue().toInt()
            }
        }
    }

    companion object {
        @JvmField
        var instance: CodedSingleton? = null

        @JvmField
        val BOOLEAN_FLAG = CodedSingleton(4)

        @JvmField
        val INT_FLAG = CodedSingleton(5)

        @JvmStatic
        @Synchronized
        fun getInstance(): CodedSingleton {
            // Synchronized creation yields one shared instance; instance is a public var, so code
            // elsewhere can still replace it.
            if (instance == null) {
                instance = CodedSingleton(0)
            }
            return instance!!
        }

        // Last element; fails with NoSuchElementException when there is none.
        @JvmStatic
        fun last(iterable: Iterable<*>): Any? {
            if (iterable is List<*>) {
                if (iterable.isEmpty()) {
                    throw NoSuchElementException()
                }
                // The empty check comes first so an empty list fails here rather than inside
                // elementFromEnd.
                return ListHelpers.elementFromEnd(1, iterable)
            }
            if (iterable is SortedSet<*>) {
                return iterable.last()
            }
            // An empty plain iterable fails on the first next call, matching the empty-list case.
            val iterator = iterable.iterator()
            var element: Any?
            do {
                element = iterator.next()
            } while (iterator.hasNext())
            return element
        }

        // Combines the descriptor's name, type parameters, element names and element kinds.
        @JvmStatic
        fun TypeDescriptor.descriptorHashCode(typeParams: Array<TypeDescriptor>): Int {
            // Element hashes are added below, so descriptors with the same name and parameters but
            // different elements still differ.
            val result = typeName().hashCode() * 31 + typeParams.contentHashCode()

            var remaining = elementCount()
            var namesHash = 1
            while (remaining > 0) {
                // remaining counts down from elementCount, so the index runs 0, 1, …, n-1 in
                // order; null names or kinds add 0.
                val element = elementAt(elementCount() - remaining)
                remaining--
                namesHash = namesHash * 31 + (element.typeName()?.hashCode() ?: 0)
            }

            remaining = elementCount()
            var kindsHash = 1
            while (remaining > 0) {
                val element = elementAt(elementCount() - remaining)
                remaining--
                kindsHash = kindsHash * 31 + (element.kind?.hashCode() ?: 0)
            }
            return (result * 31 + namesHash) * 31 + kindsHash
        }

        // Grows by about half, or to the next power of two covering minCapacity.
        @JvmStatic
        fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
            if (minCapacity < 0) {
                throw AssertionError("cannot store more than MAX_VALUE elements")
            }
            // Old 10 with min 12 gives 10+5+1 = 16, which is enough and is returned.
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) {
                // Old 10 with min 40 gives 16, too small; highestOneBit(39) is 32, so the result
                // is 64.
                val highestOneBit = Integer.highestOneBit(minCapacity - 1)
                newCapacity = highestOneBit + highestOneBit
            }
            // Growth past Int.MAX_VALUE wraps negative and is clamped to MAX_VALUE.
            return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
        }
    }
}
