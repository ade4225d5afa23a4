/*
 * Coroutine whose body is created unintercepted with itself as receiver and completion, then
 * started through resumeCancellable on its intercepted continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

class RunLoopCoroutine(
    context: CoroutineContext,
    block: suspend CoroutineScope2.() -> Unit
)  : AbstractCoroutine(context, initParentJob = false) {
    @JvmField
    val continuation: Continuation<Unit> = block.createCoroutineUnintercepted(receiver = this, completion = this)

    override fun onStart() {
        try {
            DispatchMode.resumeCancellable(Result.success(Unit), continuation.intercepted())
        } catch (e: Throwable) {
            // a failing dispatcher is reported with its original exception
            val cause = if (e is DispatchException) e.cause else e
            // The coroutine is completed with that failure before the cause is rethrown to the
            // starter.
            resumeWith(Result.failure(cause))
            throw cause
        }
    }
}
