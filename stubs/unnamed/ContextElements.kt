// Stand-in for kotlinx.coroutines' ThreadLocalKey, UndispatchedMarker and CopyableThreadContextElement.mergeForChild.
package unnamed

import kotlin.coroutines.CoroutineContext

data class ThreadLocalKey(val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadContextElement<*>>

object ResumeMarker : CoroutineContext.Element, CoroutineContext.Key<ResumeMarker> {
    override val key: CoroutineContext.Key<*> get() = this
}

/**
 * Only copies; mergeForChild also merges the child's element.
 */
fun <S> ContextHolder2<S>.mergedCopy(): CoroutineContext = copy()
