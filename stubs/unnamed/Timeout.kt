// Stand-in for okio's Timeout.
package unnamed

open class Timeout {
    open fun timeout(duration: Long): Timeout = this

    open fun hasDeadline(): Boolean = false

    open fun deadlineNanoTime(): Long = throw IllegalStateException("No deadline")

    /**
     * Ignores duration, while okio sets a deadline that hasDeadline then reports.
     */
    open fun deadline(duration: Long): Timeout = this

    open fun clearTimeout(): Timeout = this

    open fun clearDeadline(): Timeout = this

    open fun throwIfReached() {}
}
