// Joins kotlinx.coroutines' recoverResult/toResult (CompletionStates.toResult) to ResultConvert.kt's convertResult,
// and stands in for undispatched-completion capture (ResumeSupport.updateUndispatchedCompletion).
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

object CompletionStates {
    fun <T> toResult(state: Any?): Result<T> = state.convertResult()
}

object ResumeSupport {
    fun captureCompletion(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): ThreadLocalCoroutine<*>? = null
}
