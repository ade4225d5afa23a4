/*
 * A flow collector whose every emit rethrows the stored cause.
 */
package unnamed

class ThrowingCollector(@JvmField val cause: Throwable) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    throw cause
  }
}
