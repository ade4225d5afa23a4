package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A continuation with an empty context that ignores every result.
 */
object EmptyContinuation : Continuation<Any?> {
    override val context: CoroutineContext = EmptyCoroutineContext
    /**
     * Success and failure are both dropped, so failures are never reported.
     */
    override fun resumeWith(result: Result<Any?>) { /* ignored */
    }
}
