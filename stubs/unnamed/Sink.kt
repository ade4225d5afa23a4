// Stand-in for okio's Sink (AsyncTimeoutSink calls it xz1).
package unnamed

import java.io.Closeable
import java.io.Flushable

interface Sink : Closeable, Flushable {
    fun write(source: Buffer, byteCount: Long)

    fun timeout(): Timeout
}

typealias xz1 = Sink
