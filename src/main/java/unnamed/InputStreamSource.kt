/*
 * Adapts an InputStream to ByteSource. Each read checks the timeout, then copies bytes from the
 * stream straight into the sink's tail segment and updates that segment's limit and the sink's
 * size.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

class InputStreamSource(
    @JvmField val input: InputStream,
    @JvmField val timeout: Timeout
) : ByteSource {

    override fun read(byteCount: Long, sink: Buffer): Long {
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Caps a read at the tail's free space. For example, with tail.limit at 8000 and
            // byteCount 1000, at most 192 bytes are copied.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream, an empty tail is unlinked and returned to the pool.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            tail.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // A socket-closed AssertionError becomes an IOException, and any other one is rethrown
            // unchanged.
            if (e.isSocketClosedError()) throw IOException(e)
            throw e
        }
    }

    override fun close() {
        input.close()
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}
