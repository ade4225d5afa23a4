package unnamed

import java.io.IOException

/**
 * A source that checks the number of bytes read against an expected length, throwing an [IOException]
 * when fewer or more bytes arrive than expected.
 */
internal class FixedLengthSource(delegate: ByteSource, private val expectedLength: Long, private val enforceLength: Boolean) : ForwardingSource(delegate) {
    private var bytesRead: Long = 0L

    override fun read(
        byteCount: Long,
        sink: Buffer,
    ): Long {
        val remainingToRead = if (bytesRead > expectedLength) {
            0L
        } else if (enforceLength) {
            val remaining = expectedLength - bytesRead
            // With enforcement, reaching exactly the expected length reports end of stream without
            // reading the delegate.
            if (remaining == 0L) return -1L
            // Caps the read at what is left, e.g. expected 100, read 90, asked 8192 gives at most
            // 10.
            minOf(byteCount, remaining)
        } else {
            byteCount
        }
        val bytes = super.read(remainingToRead, sink)
        if (bytes != -1L) {
            bytesRead += bytes
        }
        // Too few bytes at end of stream or any excess is an error: expected 10 with the delegate
        // ending at 7 throws "expected 10 bytes but got 7".
        if ((bytesRead < expectedLength && bytes == -1L) || bytesRead > expectedLength) {
            if (bytes > 0 && bytesRead > expectedLength) {
                val correctBytesRead = sink.size - (bytesRead - expectedLength)
                // Keep only the bytes up to the expected length in the sink and discard the rest.
                val buffer = Buffer()
                buffer.copyFrom(sink)
                sink.transferFrom(correctBytesRead, buffer)
                buffer.skip(buffer.size)
            }
            throw IOException("expected $expectedLength bytes but got $bytesRead")
        }
        return bytes
    }
}
