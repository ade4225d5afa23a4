/*
 * Serializes ULong as an inline value carried by a Long. The bits are reinterpreted with toLong
 * and toULong, so values above Long.MAX_VALUE travel as negative longs. For example,
 * ULong.MAX_VALUE is written as -1 and read back unchanged.
 */
package unnamed

import kotlinx.serialization.KSerializer as ValueSerializer
import kotlinx.serialization.descriptors.SerialDescriptor as ValueDescriptor
import kotlinx.serialization.encoding.Decoder as ValueDecoder
import kotlinx.serialization.encoding.Encoder as ValueEncoder

@PublishedApi
internal object ULongSerializer : ValueSerializer<ULong> {
    override val descriptor: ValueDescriptor =
        inlineDescriptor(
            "kotlin.ULong",
            LongValueSerializer
        )

    override fun serialize(encoder: ValueEncoder, value: ULong) {
        // The descriptor given to encodeInline and decodeInline lets the format handle the value
        // as kotlin.ULong while the payload is a Long.
        encoder.encodeInline(descriptor)
            .encodeLong(value.toLong())
    }

    override fun deserialize(decoder: ValueDecoder): ULong =
        decoder.decodeInline(descriptor).decodeLong().toULong()
}
