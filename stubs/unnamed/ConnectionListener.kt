// Stand-in for okhttp's Http2Connection.Listener.
package unnamed

open class ConnectionListener {
    open fun onStream(stream: Http2Stream) {}

    open fun handle(connection: Connection, settings: SessionConfig) {}
}
