// Stand-in for the Google tracing library's value bound to a coroutine context.
package unnamed

import kotlin.coroutines.CoroutineContext

class ContextBoundValue(val value: ValueSupplier3, val context: CoroutineContext)
