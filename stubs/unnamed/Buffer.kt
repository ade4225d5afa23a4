// Stand-in for okio's Buffer (OptionList calls it bl, with size b_3, writeInt V and writeAll H).
package unnamed

/**
 * Apart from size, head, b_3 and exhausted, every member throws UnsupportedOperationException,
 * where okio's Buffer reads, writes and copies bytes.
 */
class Buffer {
    var size: Long = 0L
    var head: Segment? = null

    val b_3: Long get() = size

    fun writableSegment(minimumCapacity: Int): Segment = throw UnsupportedOperationException("stand-in")

    fun write(byteString: ByteString): Buffer = throw UnsupportedOperationException("stand-in")

    fun write(source: Buffer, byteCount: Long): Unit = throw UnsupportedOperationException("stand-in")

    fun V(i: Int): Buffer = throw UnsupportedOperationException("stand-in")

    fun H(source: Buffer): Long = throw UnsupportedOperationException("stand-in")

    fun readByte(): Byte = throw UnsupportedOperationException("stand-in")

    fun readByteString(byteCount: Long): ByteString = throw UnsupportedOperationException("stand-in")

    fun rangeEquals(offset: Long, bytes: ByteString): Boolean = throw UnsupportedOperationException("stand-in")

    fun indexOfElement(targetBytes: ByteString): Long = throw UnsupportedOperationException("stand-in")

    fun exhausted(): Boolean = size == 0L

    operator fun get(pos: Long): Byte = throw UnsupportedOperationException("stand-in")

    fun copyFrom(source: Buffer): Buffer = throw UnsupportedOperationException("stand-in")

    fun transferFrom(byteCount: Long, source: Buffer): Unit = throw UnsupportedOperationException("stand-in")

    fun skip(byteCount: Long): Unit = throw UnsupportedOperationException("stand-in")
}

typealias bl = Buffer
