// Stand-in for okhttp's Http2Connection.Listener.
package unnamed

open class StreamListener {
    open fun onStream(stream: Http2Stream) {}

    open fun handle(connection: Connection, settings: SessionConfig) {}
}
