// Stand-in for okhttp's Util.closeQuietly (Closer.closeQuietly and Socket.closeQuietly).
package unnamed

import java.io.Closeable
import java.net.Socket

object Closer {
    fun closeQuietly(closeable: Closeable) {
        // Swallows RuntimeException too; okhttp rethrows it.
        try {
            closeable.close()
        } catch (e: Exception) {
        }
    }
}

fun Socket.closeQuietly() {
    try {
        close()
    } catch (e: Exception) {
    }
}
