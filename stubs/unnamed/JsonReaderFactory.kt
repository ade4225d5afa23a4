// Stand-in for kotlinx.serialization.json's StringJsonLexer.
package unnamed

class JsonReaderFactory(val source: String) {
    var position = 0

    fun nextToken(): Byte = 10

    fun fail(message: String): Nothing = throw IllegalArgumentException(message)

    companion object {
        fun create(json: BaseJsonFormat, source: String): JsonReaderFactory = JsonReaderFactory(source)
    }
}
