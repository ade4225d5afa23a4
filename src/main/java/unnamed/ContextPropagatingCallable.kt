/*
 * Wraps work for later execution: call() runs a wrapped task under a captured trace span, while
 * get() pairs a supplied value with a held coroutine context.
 */
package unnamed

import com.google.common.util.concurrent.ListenableFuture

import kotlin.coroutines.CoroutineContext
import com.google.common.base.Supplier

internal class ContextPropagatingCallable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : AsyncCallable, CallableTask {

    override fun toString(): String =
        when (kind) {
            1 -> "propagating=[$second]"
            else -> super.toString()
        }

    /**
     * Installs the span from first for the wrapped call, reports any throwable before rethrowing
     * it, and restores the earlier span in finally, so the caller's trace state survives failures.
     */
    override fun call(): ListenableFuture<*> {
        val origin = first as TraceSpan
        val previous = TraceUtils.currentState()
        val oldSpan = TraceUtils.setSpan(previous, origin)
        val propagating = second as CallableTask
        try {
            return propagating.call()
        } catch (t: Throwable) {
            TraceErrorReporter.report(t)
            throw t
        } finally {
            TraceUtils.setSpan(previous, oldSpan)
        }
    }

    /**
     * Binds the supplied value to the held coroutine context.
     */
    override fun get(): Any =
        ContextBoundValue(
            (first as Supplier<*>).get() as ValueSupplier3,
            (second as ContextHolder).context as CoroutineContext
        )
}
