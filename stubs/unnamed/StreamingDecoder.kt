// Stand-in for kotlinx.serialization.json's StreamingJsonDecoder.
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

class StreamingDecoder(
    val json: BaseJsonFormat,
    val mode: WriteMode,
    val reader: JsonReaderFactory,
    val descriptor: SerialDescriptor,
    val discriminator: Any?
) {
    /**
     * Always throws here, while kotlinx.serialization's decoder reads the value.
     */
    fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T =
        throw UnsupportedOperationException("stand-in")
}
