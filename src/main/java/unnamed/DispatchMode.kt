/*
 * Acts as a Task continuation that turns a finished task into a Bundle or an IOException, and as a
 * value source reading one setting chosen by its mode. Its companion holds markers, five preset
 * modes and resumeCancellable, which either hands a dispatched continuation to its dispatcher or
 * resumes it in place on the thread's event loop, using two helpers that wrap dispatcher failures
 * in DispatchException.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

class DispatchMode(@JvmField val mode : Int) : Continuation2, FlagValueSource {

    @Throws(IOException::class)
    override fun then(task: Task<*>): Any? {
        return if (task.isSuccessful) {
            task.result as Bundle?
        } else {
            // Logging depends on the Rpc tag being loggable at DEBUG; the IOException is thrown
            // regardless.
            if (Log.isLoggable("Rpc", Log.DEBUG)) {
                Log.d("Rpc", "Error making request: " + task.exception)
            }
            throw IOException("SERVICE_NOT_AVAILABLE", task.exception)
        }
    }

    /**
     * Mode 2 reads the flag, 3 the count and 4 the timeout, the last two converted with toInt();
     * every other mode, 1 and 5 included, reads the default.
     */
    override fun fetchValue(): Any {
        return when (mode) {
            2 -> {
                ConfigHolder.values
                SdkInfoHolder.supplier.get().getFlag()
            }
            3 -> {
                ConfigHolder.values
                SdkInfoHolder.supplier.get().getCount().toInt()
            }
            4 -> {
                ConfigHolder.values
                SdkInfoHolder.supplier.get().getTimeout().toInt()
            }
            else -> {
                ConfigHolder.values
                SdkInfoHolder.supplier.get().getDefault()
            }
        }
    }

    companion object {

        val UNDEFINED = Marker("UNDEFINED")

        @JvmField
        val REUSABLE_CLAIMED = Marker("REUSABLE_CLAIMED")

        val MODE_ATOMIC = DispatchMode(1)

        val MODE_UNDISPATCHED = DispatchMode(2)

        val MODE_CANCELLABLE = DispatchMode(3)

        val MODE_DIRECT = DispatchMode(4)

        val MODE_SHARED = DispatchMode(5)

        /**
         * Non-dispatched continuations are resumed directly; otherwise a failure is stored as
         * FailureHolder(false, exception), a success as its raw value.
         */
        @JvmStatic
        fun <T> resumeCancellable(result: Result<T>, continuation: Continuation<T>) {
            if (continuation is DispatchedContinuation<T>) {
                val dispatcher = continuation.dispatcher
                val delegate = continuation.continuation
                val context = delegate.context

                val exception = result.exceptionOrNull()
                val safeResult: Any? = if (exception == null) result.getOrNull() else FailureHolder(false, exception)

                // When dispatch is needed, the result and resume mode 1 are stored on the
                // continuation before it is passed to the dispatcher as the Runnable.
                if (dispatcher.isISDispatchNeededSafely(context)) {
                    continuation.result = safeResult
                    continuation.resumeMode = 1
                    dispatcher.dispatchSafely(context, continuation)
                } else {
                    val eventLoop = ThreadScopeHolder.current()
                    // a use count of at least 1 shl 32 means the unconfined loop is already running
                    if (eventLoop.useCount >= 4294967296L) {
                        continuation.result = safeResult
                        continuation.resumeMode = 1
                        eventLoop.dispatchUnconfined(continuation)
                    } else {
                        // The use count is raised here and always lowered in the finally block,
                        // whether the resume succeeds or throws.
                        eventLoop.incrementUseCount(true)
                        try {
                            val job = context.get(Coroutine)
                            // A job that is no longer active wins over the given result: the
                            // continuation fails with the job's cancellation exception.
                            if (job != null && !job.isActive) {
                                continuation.resumeWith(Result.failure(job.cancellationException))
                            } else {
                                val countOrElement = continuation.countOrElement
                                // The previous thread context is restored after the resume unless
                                // an undispatched completion exists and its clearThreadContext()
                                // returns false.
                                val oldValue = ThreadContextHolder.updateThreadContext(context, countOrElement)
                                val undispatched = if (oldValue !== ThreadContextHolder.NO_THREAD_ELEMENTS) {
                                    CoroutineContextHelper.updateUndispatchedCompletion(delegate, context, oldValue)
                                } else {
                                    null
                                }
                                try {
                                    delegate.resumeWith(result)
                                } finally {
                                    if (undispatched == null || undispatched.clearThreadContext()) {
                                        ThreadContextHolder.restoreThreadContext(context, oldValue)
                                    }
                                }
                            }

                            // Queued unconfined events are drained until processUnconfinedEvent
                            // returns false.
                            while (eventLoop.processUnconfinedEvent()) {}
                        } catch (t : Throwable) {
                            continuation.handleFatalException(t)
                        } finally {
                            eventLoop.decrementUseCount(unconfined = true)
                        }
                    }
                }
            } else {
                continuation.resumeWith(result)
            }
        }

        /**
         * Any throwable from dispatch is rethrown as DispatchException with the dispatcher and
         * context attached; isISDispatchNeededSafely does the same for isDispatchNeeded.
         */
        @JvmStatic
        fun Dispatcher.dispatchSafely(
            context: CoroutineContext,
            block: Runnable
        ) {
            try {
                this.dispatch(context, block)
            } catch (exception: Throwable) {
                throw DispatchException(exception, this, context)
            }
        }

        @JvmStatic
        fun Dispatcher.isISDispatchNeededSafely(context: CoroutineContext): Boolean {
            return try {
                this.isDispatchNeeded(context)
            } catch (exception: Throwable) {
                throw DispatchException(exception, this, context)
            }
        }
    }

}
