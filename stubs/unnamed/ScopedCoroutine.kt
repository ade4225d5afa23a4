// Stand-in for kotlinx.coroutines' ScopedCoroutine (with its continuation as delegate).
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class ScopedCoroutine<T>(@JvmField val delegate: Continuation<T>, val context: CoroutineContext) {
    open fun afterCompletion() {}

    open fun afterResume(state: Any?) {}
}
