/*
 * Writes a ping carrying two payload ints through the connection's writer and passes any
 * IOException to connection.fail. execute always returns -1.
 */
package unnamed

import java.io.IOException

class PingWriteTask(
    name: String,
    @JvmField val connection: Connection,
    @JvmField val payload1: Int,
    @JvmField val payload2: Int
    ) : NamedRunnable(name, true) {

    override fun execute(): Long {
        try {
            connection.writer.ping(true, payload1, payload2)
        } catch (e: IOException) {
            connection.fail(e)
        }
        return -1L
    }
}
