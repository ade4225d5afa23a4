// Stand-in for kotlinx.coroutines' Delay and DefaultDelay.
package unnamed

import kotlin.coroutines.CoroutineContext

interface Delay {
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: kotlinx.coroutines.CancellableContinuation<Unit>)

    fun invokeOnTimeout(timeMillis: Long, block: TimeoutCoroutine, context: CoroutineContext): kotlinx.coroutines.DisposableHandle
}

object DefaultDelay : Delay {
    /**
     * Throws; kotlinx.coroutines' DefaultDelay resumes after the delay.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: kotlinx.coroutines.CancellableContinuation<Unit>) {
        throw UnsupportedOperationException("stand-in")
    }

    /**
     * Never runs block.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: TimeoutCoroutine, context: CoroutineContext): kotlinx.coroutines.DisposableHandle =
        kotlinx.coroutines.DisposableHandle { }
}
