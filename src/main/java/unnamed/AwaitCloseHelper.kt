package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until the channel of this producer is closed, then runs [onClose].
 * Must be called from the producer's own coroutine.
 */
internal suspend inline fun ProducerScope<*>.awaitClose2(onClose: () -> Unit): Unit {
    // Only the producer's own Job passes this check.
    check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Runs in finally, so onClose also runs when cancelled while waiting.
        onClose()
    }
}
