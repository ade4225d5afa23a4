/*
 * Wraps a Timeout and passes every query and setter straight to the delegate, so reassigning
 * delegate redirects all later calls.
 */
package unnamed

import java.io.IOException

/**
 * A [Timeout] which forwards calls to another.
 */
class ForwardingTimeout
/** Sets the delegate to [delegate].  */
(@JvmField var delegate: Timeout) : Timeout() {

    // The result comes from the delegate rather than this wrapper, so chained calls continue on
    // that result.
    override fun timeout(duration: Long): Timeout {
        return delegate.timeout(duration)
    }

    override fun hasDeadline(): Boolean {
        return delegate.hasDeadline()
    }

    override fun deadlineNanoTime(): Long {
        return delegate.deadlineNanoTime()
    }

    override fun deadline(duration: Long): Timeout {
        return delegate.deadline(duration)
    }

    override fun clearTimeout(): Timeout {
        return delegate.clearTimeout()
    }

    override fun clearDeadline(): Timeout {
        return delegate.clearDeadline()
    }

    @Throws(IOException::class)
    override fun throwIfReached() {
        // Any IOException from the delegate propagates unchanged.
        delegate.throwIfReached()
    }
}
