/*
 * Collects ints into a growable array and returns only the filled prefix as a UIntArray. Storage
 * must be assigned before use.
 */
package unnamed

@ExperimentalUnsignedTypes
@PublishedApi
internal class UIntArrayBuilder : PrimitiveArrayBuilder<UIntArray>() {
  lateinit var storage: IntArray

  @JvmField
  var position = 0

  override val size: Int
    get() = position
  override fun ensureCapacity(capacity: Int) {
    if (storage.size < capacity) {
      // Grows to at least double: size 8 asked for 10 becomes 16, and asked for 20 becomes 20.
      storage = storage.copyOf(capacity.coerceAtLeast(storage.size * 2))
    }
  }

  override fun build(): UIntArray {
    return storage.copyOf(position).asUIntArray()
  }
}
