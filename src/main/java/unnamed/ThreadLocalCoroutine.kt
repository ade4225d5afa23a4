/*
 * Wraps a continuation and keeps, per thread, a saved context and previous value so that thread
 * state can be put back when the coroutine resumes or completes. setThreadLocal records the pair,
 * and restoreThreadLocal restores and clears it, running from afterCompletion and at the start of
 * afterResume. afterResume resumes the delegate with its context installed and restores the old
 * value afterwards, unless a captured completion reports that it already did so.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * ResumeMarker is added only when absent, so the context never carries it twice.
 */
class ThreadLocalCoroutine<T>(continuation: Continuation<T>, context: CoroutineContext)
    : ScopedCoroutine<T>(continuation, if (context[ResumeMarker] != null) context else context + ResumeMarker) {

    @JvmField
    val threadLocalState: ThreadLocal<Pair<CoroutineContext, Any?>> = ThreadLocal()
    /**
     * Set by setThreadLocal and never cleared, so it only records that state was stored at some
     * point, on any thread.
     */
    @Volatile
    private var threadLocalIsSet = false

    init {
        // Without a dispatcher the coroutine is not re-dispatched, so the thread context is captured now
        if (continuation.context[ContinuationInterceptor] !is ContextDispatcher) {
            // The value returned by update is restored at once and also saved, so
            // restoreThreadLocal can put it back later.
            val oldValue = ThreadContexts.update(context, null)
            ThreadContexts.restore(context, oldValue)
            setThreadLocal(context, oldValue)
        }
    }

    override fun afterCompletion() = restoreThreadLocal()

    // Clears the saved state; returns false if it was set and has already been taken
    fun tryRemoveThreadLocal(): Boolean {
        // Set but missing on this thread means restoreThreadLocal already took it; for example,
        // after setThreadLocal and then restoreThreadLocal, get() is null and this returns false.
        val shouldRemove = threadLocalIsSet && threadLocalState.get() == null
        threadLocalState.remove()
        return !shouldRemove
    }

    // Restores the thread context saved by setThreadLocal
    fun restoreThreadLocal() {
        if (threadLocalIsSet) {
            threadLocalState.get()?.let { (ctx, value) ->
                ThreadContexts.restore(ctx, value)
            }
            threadLocalState.remove()
        }
    }

    override fun afterResume(state: Any?) {
        restoreThreadLocal()
        val result = CompletionStates.toResult<T>(state)
        val continuation = delegate
        val context = continuation.context
        val oldValue = ThreadContexts.update(context, null)
        // When update returns NO_ELEMENTS no completion is captured, and the finally block
        // restores directly.
        val undispatched = if (oldValue !== ThreadContexts.NO_ELEMENTS) {
            ResumeSupport.captureCompletion(continuation, context, oldValue)
        } else {
            null
        }
        try {
            continuation.resumeWith(result)
        } finally {
            // Restores only when no completion was captured or it had not already restored, so the
            // old value is not put back twice.
            if (undispatched == null || undispatched.tryRemoveThreadLocal()) {
                ThreadContexts.restore(context, oldValue)
            }
        }
    }

    fun setThreadLocal(context: CoroutineContext, value: Any?) {
        threadLocalIsSet = true
        threadLocalState.set(context to value)
    }
}
