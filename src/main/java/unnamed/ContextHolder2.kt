package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A [StateHolder] that exposes the [CoroutineContext] it works in.
 */
interface ContextHolder2<S> : StateHolder<S> {
	val coroutineContext: CoroutineContext

	/**
	 * Returns a ContextHolder2 so the copy still exposes coroutineContext.
	 */
	fun copy(): ContextHolder2<S>
}
