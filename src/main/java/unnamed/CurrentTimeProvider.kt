/*
 * Reports the current wall-clock time in milliseconds as a Timestamp.
 */
package unnamed

object CurrentTimeProvider : TimeProvider {
    override fun now(): Timestamp {
        return Timestamp(System.currentTimeMillis())
    }
}
