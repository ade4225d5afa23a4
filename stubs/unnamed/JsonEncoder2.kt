// Stand-in for kotlinx.serialization.json's encodeByWriter (the streaming JSON encoder).
package unnamed

import kotlinx.serialization.SerializationStrategy

internal object JsonEncoder2 {
    fun <T> encode(json: BaseJsonFormat, writer: PooledCharWriter, serializer: SerializationStrategy<T>, value: T) {
        throw UnsupportedOperationException("stand-in")
    }
}
