// Stand-in for okhttp's Http2Connection (ListenerRunnable calls it Http2Connection).
package unnamed

import java.io.IOException

open class Connection(val connectionName: String, val writer: Http2Writer, val listener: StreamListener) {
    val streams: MutableMap<Int, Http2Stream> = LinkedHashMap()

    fun handleFailure(e: IOException) {}

    fun fail(e: IOException) {}
}

typealias Http2Connection = Connection
