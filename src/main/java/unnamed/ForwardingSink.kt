/*
 * Wraps another Sink and passes write, flush and close straight to it, so a subclass only
 * overrides the calls it needs to change.
 */
package unnamed

import java.io.IOException

abstract class ForwardingSink(@JvmField val delegate: Sink) : Sink {
    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    /**
     * Final, so the timeout always comes from the delegate.
     */
    final override fun timeout(): Timeout = delegate.timeout()

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    /**
     * Prints as the subclass's simple name followed by the delegate.
     */
    final override fun toString(): String = "${this.javaClass.simpleName}($delegate)"
}
