// Stand-in for okio's ByteString (OptionList calls it qm, with size d() and byte j(i)).
package unnamed

/**
 * Unlike okio's ByteString, it is not Comparable and has no utf8 or hex forms.
 */
class ByteString(val data: ByteArray) {
    val size: Int get() = data.size

    operator fun get(index: Int): Byte = data[index]

    fun d(): Int = size

    fun j(index: Int): Byte = get(index)

    fun indexOf(other: ByteString, fromIndex: Int = 0): Int {
        for (i in fromIndex.coerceAtLeast(0)..size - other.size) {
            if (data.copyOfRange(i, i + other.size).contentEquals(other.data)) return i
        }
        return -1
    }

    override fun equals(other: Any?): Boolean = other is ByteString && other.data.contentEquals(data)

    override fun hashCode(): Int = data.contentHashCode()

    companion object {
        val EMPTY = ByteString(ByteArray(0))

        fun String.encodeUtf8(): ByteString = ByteString(toByteArray(Charsets.UTF_8))
    }
}

typealias qm = ByteString
