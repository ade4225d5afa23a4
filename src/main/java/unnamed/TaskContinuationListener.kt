/*
 * Resumes a cancellable continuation from a completed Task: with its exception if there is one, by
 * cancelling if the task was cancelled, otherwise with its result.
 */
package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A listener that forwards a task's result to a [continuation].
 */
class TaskContinuationListener<TResult>(val continuation: CancellableContinuation<TResult>) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) {
        val exception = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                // The result is read only after both checks, because Task.getResult throws for
                // failed or cancelled tasks.
                continuation.resume(task.result)
            }
        } else {
            continuation.resumeWithException(exception)
        }
    }
}
