package unnamed

/**
 * Writes and reads the value as a bare primitive float with no wrapping structure.
 */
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
