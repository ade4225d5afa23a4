// Stand-in for the Google tracing library's span-propagating Runnable.
package unnamed

import kotlin.jvm.internal.Ref

class TracedRunnable(val ref: Ref.ObjectRef<Any?>, val span: TraceSpan?, val task: Runnable) : Runnable {
    override fun run() = task.run()
}
