// Stand-in for okhttp's Http2Stream.
package unnamed

import java.io.IOException

open class Http2Stream {
    open fun close(rstStatusCode: ErrorCode, errorException: IOException?) {}
}
