/*
 * Reads, timeout and close all go to the delegate; subclasses may override read and close, but not
 * timeout or toString.
 */
package unnamed

import java.io.IOException

/**
 * A source that forwards all calls to another source.
 */
abstract class ForwardingSource(
  @JvmField val delegate: Source,
) : Source {
  @Throws(IOException::class)
  override fun read(byteCount: Long, sink: Buffer): Long = delegate.read(byteCount, sink)

  final override fun timeout(): Timeout = delegate.timeout()

  @Throws(IOException::class)
  override fun close() {
    delegate.close()
  }

  /**
   * Renders as the subclass's simple name followed by the delegate in parentheses.
   */
  final override fun toString(): String = "${javaClass.simpleName}($delegate)"
}
