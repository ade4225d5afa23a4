package unnamed

@PublishedApi
internal object ULongSerializer : ValueSerializer<ULong> {
    override val descriptor: ValueDescriptor =
        SerializerFactory.createSerializer(
            "kotlin.ULong",
            LongValueSerializer
        )

    /**
     * Kept as the same 64 bits in a Long, so ULong.MAX_VALUE is written as -1 and read back
     * unchanged.
     */
    override fun serialize(encoder: ValueEncoder, value: ULong) {
        encoder.encodeInline(descriptor)
            .encodeLong(value.toLong())
    }

    override fun deserialize(decoder: ValueDecoder): ULong =
        decoder.decodeInline(descriptor).decodeLong().toULong()
}
