package unnamed

import androidx.annotation.Nullable

import java.util.concurrent.Executor
import java.util.logging.Level

import kotlin.jvm.internal.Ref

internal object AsyncLogger {
    /**
     * Nothing is logged on the calling thread; the task runs when executor schedules it. A
     * rejection by executor propagates to the caller.
     */
    fun logAsync(
        level: Level,
        executor: Executor,
        @Nullable throwable: Exception?,
        msg: String,
        vararg args: Any?,
    ) {
        val task = LogTask(level, throwable, msg, args)
        // The LogTask is run asynchronously, so in order to attribute it to a trace,
        // the current trace span is captured at task creation time.
        val span = TraceUtils.currentSpan()
        // Hand the actual logging to the executor.
        executor.execute(TracedRunnable(Ref.ObjectRef<Any?>(), span, task))
    }
}
