// Stand-in for kotlinx.serialization.internal.PrimitiveArrayBuilder.
package unnamed

abstract class PrimitiveArrayBuilder<A> {
    abstract val size: Int

    abstract fun ensureCapacity(capacity: Int)

    abstract fun build(): A
}
