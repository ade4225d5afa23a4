// Stand-in for kotlinx.serialization.internal.PrimitiveArraySerializer.
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

abstract class PrimitiveArrayCodec<E, A, B>(elementSerializer: KSerializer<E>) {
    /**
     * Element descriptor itself; kotlinx wraps it in an array descriptor.
     */
    val serialDescriptor: SerialDescriptor = elementSerializer.descriptor

    abstract fun empty(): A

    abstract fun A.sizeOf(): Int

    abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: B)

    abstract fun writeContent(encoder: CompositeEncoder, content: A, size: Int)

    abstract fun A.toBuilder(): B
}
