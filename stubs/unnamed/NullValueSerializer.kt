// Stand-in for kotlinx.serialization.json's JsonNullSerializer.
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object NullValueSerializer : KSerializer<NullValue> {
    override val descriptor = PrimitiveDescriptor("kotlinx.serialization.json.JsonNull", PrimitiveValueKind.FloatKind)

    override fun serialize(encoder: Encoder, value: NullValue) = encoder.encodeNull()

    /**
     * Reads nothing; the library requires a null literal.
     */
    override fun deserialize(decoder: Decoder): NullValue = NullValue
}
