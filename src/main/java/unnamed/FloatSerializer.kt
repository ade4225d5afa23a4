/*
 * Serializes Float as a primitive described as kotlin.Float and hands the value straight to the
 * encoder's and decoder's float methods. The format chooses how the number is written.
 */
package unnamed

import kotlinx.serialization.KSerializer as ValueSerializer
import kotlinx.serialization.descriptors.SerialDescriptor as ValueDescriptor
import kotlinx.serialization.encoding.Decoder as ValueDecoder
import kotlinx.serialization.encoding.Encoder as ValueEncoder

@PublishedApi
internal object FloatSerializer : ValueSerializer<Float> {
    override val descriptor: ValueDescriptor =
        PrimitiveDescriptor("kotlin.Float", PrimitiveValueKind.FloatKind)

    override fun serialize(encoder: ValueEncoder, value: Float) {
        encoder.encodeFloat(value)
    }

    override fun deserialize(decoder: ValueDecoder): Float =
        decoder.decodeFloat()
}
