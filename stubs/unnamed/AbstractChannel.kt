// Stand-in for kotlinx.coroutines' AbstractCoroutine, as BlockingCoroutine extends it.
package unnamed

import kotlin.coroutines.CoroutineContext

abstract class AbstractChannel<T>(val parentContext: CoroutineContext, val active: Boolean) {
    open fun onCompletionUnpark(result: Any?) {}
}
