/*
 * Serializes UByte as an inline value over a byte. Encoding reinterprets the bits as a signed Byte
 * and decoding converts them back, so 200 is written as -56 and read again as 200.
 */
package unnamed

import kotlinx.serialization.KSerializer as ValueSerializer
import kotlinx.serialization.encoding.Decoder as ValueDecoder
import kotlinx.serialization.encoding.Encoder as ValueEncoder

@PublishedApi
internal object UByteSerializer : ValueSerializer<UByte> {
    override val descriptor: TypeDescriptor = inlineDescriptor(
        "kotlin.UByte",
        ByteValueSerializer
    )

    override fun serialize(encoder: ValueEncoder, value: UByte) {
        encoder.encodeInline(descriptor).encodeByte(value.toByte())
    }

    override fun deserialize(decoder: ValueDecoder): UByte =
        decoder.decodeInline(descriptor).decodeByte().toUByte()
}
