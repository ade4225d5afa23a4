// Stand-in for kotlinx.coroutines' CompletedExceptionally.
package unnamed

class FailureHolder(@JvmField val handled: Boolean, @JvmField val exception: Throwable)
