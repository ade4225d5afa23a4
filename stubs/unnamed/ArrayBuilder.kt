// Stand-in for kotlinx.serialization.internal.PrimitiveArrayBuilder, as UShortArrayBuilder extends it.
package unnamed

abstract class ArrayBuilder<T> {
    abstract fun getSize(): Int

    abstract fun ensureCapacity(requiredSize: Int)

    abstract fun build(): Any
}
