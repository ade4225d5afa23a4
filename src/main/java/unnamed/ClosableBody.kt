/*
 * Body exposing length, media type and a buffered source; closing it quietly closes whatever
 * source() returns.
 */
package unnamed

import java.io.Closeable

abstract class ClosableBody : Closeable {
    abstract fun contentLength(): Long
    abstract fun contentType(): MediaType?
    abstract fun source(): BufferedSource

    final override fun close() {
        Closer.closeQuietly(source())
    }
}
