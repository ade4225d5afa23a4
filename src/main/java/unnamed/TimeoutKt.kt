/*
 * Runs a suspend block under a time limit. The millisecond entry wraps the caller's continuation
 * in a TimeoutCoroutine and schedules its timeout through the context's delay. It then registers
 * completion handling around that timeout handle and starts the block. The Duration entry converts
 * to milliseconds and delegates. The OrNull variant turns only its own timeout into null.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds

fun <U, T : U> TimeoutCoroutine<U, in T>.runTimeoutBlock(
    block: suspend CoroutineScope2.() -> T
): Any? {
    val handle = delayOf(continuation.context).invokeOnTimeout(time, this, context)
    invokeOnCompletionWithOptions(this, true, NoOpDisposableHandler(handle))
    return ReplenishCallbacks.startBlock(this, false, this, block)
}

internal suspend fun <T> withTimeoutImpl(
    timeMillis: Long,
    block: suspend CoroutineScope2.() -> T
): T {
    // A zero or negative limit throws before the block ever starts.
    if (timeMillis <= 0L) throw CoroutineTimeoutException("Timed out immediately", null)
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        TimeoutCoroutine<T, T>(timeMillis, uCont)
            .runTimeoutBlock(block)
    }
}

internal suspend fun <T> withTimeoutImpl(
    timeout: Duration,
    block: suspend CoroutineScope2.() -> T
): T {
    // Round up to whole milliseconds; non-positive durations become zero
    val timeMillis = if (timeout.isPositive()) {
        (timeout + 999_999L.nanoseconds).inWholeMilliseconds
    } else {
        0L
    }

    return withTimeoutImpl(timeMillis, block)
}

internal suspend fun <T : Any> withTimeoutOrNullImpl(
    timeMillis: Long,
    block: suspend CoroutineScope2.() -> T
): T? {
    // Here a non-positive limit returns null without running the block, unlike withTimeoutImpl.
    if (timeMillis <= 0L) return null
    var pxe: TimeoutCoroutine<T?, T>? = null

    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val coroutine = TimeoutCoroutine<T?, T>(timeMillis, uCont)
            pxe = coroutine
            coroutine.runTimeoutBlock(block)
        }
    } catch (e: CoroutineTimeoutException) {
        // A timeout raised by a different coroutine, such as an inner withTimeout, is rethrown
        // instead of becoming null.
        if (e.job !== pxe) throw e
        return null
    }
}
