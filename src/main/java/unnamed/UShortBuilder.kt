/*
 * Collects UShort values in a growable ShortArray whose first position slots are in use. build
 * returns a trimmed copy.
 */
package unnamed

@ExperimentalUnsignedTypes
@PublishedApi
internal class UShortBuilder internal constructor() : ArrayBuilder<UShort>() {
    @JvmField
    var storage: ShortArray = ShortArray(0)

    @JvmField
    var position: Int = 0

    override fun getSize(): Int = position

    override fun ensureCapacity(requiredSize: Int) {
        if (storage.size < requiredSize) {
            val currentSize = storage.size
            // Doubles capacity but never goes below requiredSize: size 4 needing 5 gives 8, and
            // size 0 needing 3 gives 3.
            val newSize = (currentSize * 2).coerceAtLeast(requiredSize)
            storage = storage.copyOf(newSize)
        }
    }

    override fun build(): Any {
        return storage.copyOf(position).asUShortArray()
    }
}
