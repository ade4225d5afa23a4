// Stand-in for kotlinx.coroutines' ThreadContextElement, whose restoreThreadContext the fragments call with the old
// state only (ThreadLocalElement and ContextHolder2 call it StateHolder).
package unnamed

import kotlin.coroutines.CoroutineContext

interface ThreadContextElement<S> : CoroutineContext.Element {
    fun updateThreadContext(context: CoroutineContext): S

    fun restoreThreadContext(oldState: S)
}
