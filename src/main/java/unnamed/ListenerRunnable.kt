/*
 * Delivers one HTTP/2 stream to its connection's listener as a named task, and on IOException logs
 * the failure and closes the stream.
 */
package unnamed

import java.io.IOException

internal class ListenerRunnable(
    name: String,
    private val connection: Http2Connection,
    private val stream: Http2Stream
) : NamedRunnable(name, true) {
    override fun execute(): Long {
        try {
            connection.listener.onStream(stream)
        } catch (e: IOException) {
            Platform.instance.log(
                "Http2Connection.Listener failure for ${connection.connectionName}", 4, e
            )
            // An error while closing is swallowed, because the first failure was already logged.
            try {
                stream.close(ErrorCode.PROTOCOL_ERROR, e)
            } catch (ignored: IOException) {
            }
        }
        return -1
    }
}
