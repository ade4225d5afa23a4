// Stand-in for okio's AsyncTimeout.
package unnamed

import java.io.IOException

open class AsyncTimeout : Timeout() {
    fun enter() {}

    /**
     * It never reports a timeout, unlike okio, whose exit returns true once the timeout has fired.
     */
    fun exit(): Boolean = false

    fun newTimeoutException(cause: IOException?): IOException = IOException("timeout", cause)
}
