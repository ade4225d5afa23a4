// Stand-in for okhttp's Http2Writer.
package unnamed

open class Http2Writer {
    open fun writeSynchronously(outFinished: Boolean, streamId: Int, byteCount: Int) {}

    /**
     * ping writes nothing here, unlike okhttp, which sends a PING frame.
     */
    open fun ping(ack: Boolean, payload1: Int, payload2: Int) {}
}
