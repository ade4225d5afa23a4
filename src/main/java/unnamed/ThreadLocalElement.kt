/*
 * A coroutine context element that sets a ThreadLocal to a fixed value while a coroutine runs on a
 * thread. updateThreadContext returns the previous value, and restoreThreadContext expects that
 * value back so it can put it in place again.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@PublishedApi
internal class ThreadLocalElement<T>(
    private val threadLocal: ThreadLocal<T>,
    private val value: T
) : StateHolder<T> {
    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    override fun restoreThreadContext(oldState: T) {
        threadLocal.set(oldState)
    }

    override fun updateThreadContext(context: CoroutineContext): T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    /**
     * Because this is a single element, get and minusKey match only its own key, and a matching
     * minusKey leaves an empty context.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        @Suppress("UNCHECKED_CAST")
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"
}
