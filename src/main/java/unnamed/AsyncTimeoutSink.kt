package unnamed

import java.io.IOException

/** A sink that applies [timeout] to [sink]. */
class AsyncTimeoutSink(
    @JvmField val timeout: AsyncTimeout,
    @JvmField val sink: xz1
) : Sink {

    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)

        var remaining = byteCount
        while (remaining > 0) {
            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            var toWrite = 0L
            // checkOffsetAndCount has already ensured source holds at least byteCount bytes, so
            // head and each next segment exist.
            var s: Segment = source.head!!
            // At most 64 KiB per write, unless a single segment run goes past it
            while (toWrite < 65536L) {
                val segmentSize: Int = s.limit - s.pos
                toWrite += segmentSize.toLong()
                if (toWrite >= remaining) {
                    toWrite = remaining
                    break
                }
                s = s.next!!
            }

            // Emit one write. Only this section is subject to the timeout.
            var throwOnTimeout = false
            // Only this one write runs under the deadline. exit() reports whether the deadline
            // passed.
            timeout.enter()
            try {
                sink.write(source, toWrite)
                remaining -= toWrite
                throwOnTimeout = true
            } catch (e: IOException) {
                throw if (timeout.exit()) timeout.newTimeoutException(e) else e
            } finally {
                // A write that succeeds after the deadline still throws. After an IOException,
                // throwOnTimeout is false, so the catch alone chooses which exception propagates.
                if (timeout.exit() && throwOnTimeout) throw timeout.newTimeoutException(null)
            }
        }
    }

    override fun flush() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.flush()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            if (timeout.exit() && throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    override fun close() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.close()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            if (timeout.exit() && throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "AsyncTimeout.sink($sink)"
}
