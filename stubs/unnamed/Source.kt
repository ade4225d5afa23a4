// Stand-in for okio's Source.
package unnamed

import java.io.Closeable

interface Source : Closeable {
    fun read(byteCount: Long, sink: Buffer): Long

    fun timeout(): Timeout
}
