/*
 * Serializes an IntArray as a sequence of int elements, decoding into a growable IntArrayBuffer.
 * Each decoded value is stored at the buffer's position after a capacity check, and encoding
 * writes the first size elements by index.
 */
package unnamed

import kotlinx.serialization.encoding.CompositeDecoder as ElementDecoder
import kotlinx.serialization.encoding.CompositeEncoder as ElementEncoder

@PublishedApi
internal object IntArraySerializer : PrimitiveArrayCodec<Int, IntArray, IntArrayBuffer>(IntValueSerializer) {
    override fun empty() = IntArray(0)

    override fun IntArray.sizeOf() = size

    override fun readElement(decoder: ElementDecoder, index: Int, builder: IntArrayBuffer) {
        val value = decoder.decodeIntElement(serialDescriptor, index)
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun writeContent(encoder: ElementEncoder, content: IntArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeIntElement(serialDescriptor, i, content[i])
        }
    }

    /**
     * The existing array becomes the buffer, with position set to its size so that new elements
     * append after it.
     */
    override fun IntArray.toBuilder() = IntArrayBuffer().also {
        it.buffer = this
        it.position = size
        it.ensureCapacity(10)
    }
}
