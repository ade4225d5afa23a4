/*
 * Serializer for kotlin.Nothing, described by NothingDescriptor. Both directions throw
 * SerializationException, imported here as ProtoException, because Nothing has no values to write
 * or read.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException as ProtoException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object NothingSerializer : KSerializer<Nothing> {

    override val descriptor: SerialDescriptor = NothingDescriptor

    override fun serialize(encoder: Encoder, value: Nothing) {
        throw ProtoException("'kotlin.Nothing' cannot be serialized")
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw ProtoException("'kotlin.Nothing' does not have instances")
    }
}
