@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextCombiner : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    /**
     * Fold step: an element with the same key as `element` is replaced.
     */
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        // Remove any element with the same key as `element` from acc to support overriding
        val left = acc.minusKey(element.key)
        // acc held only that key, so the element stands alone.
        if (left === EmptyCoroutineContext) return element

        val interceptor = left[ContinuationInterceptor]
        if (interceptor == null) {
            return CombinedContext(left, element)
        }

        // Keep the interceptor as the outer element of the combined context
        val rest = left.minusKey(ContinuationInterceptor)
        if (rest === EmptyCoroutineContext) {
            return CombinedContext(element, interceptor)
        }

        // The interceptor stays outermost, so ContinuationInterceptor is found first. For example,
        // acc = A + interceptor folded with B gives interceptor, then B, then A.
        return CombinedContext(CombinedContext(rest, element), interceptor)
    }
}
