/*
 * AbstractChannel coroutine bound to an owner thread; completion unparks that thread, skipping the
 * call when completion already runs there.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class ThreadBoundCoroutine<T>(
        parentContext: CoroutineContext,
        @JvmField val ownerThread: Thread,
        @JvmField val eventLoop: EventLoop?
) : AbstractChannel<T>(parentContext, active = true) {

    override fun onCompletionUnpark(result: Any?) {
        if (Thread.currentThread() != ownerThread)
            LockSupport.unpark(ownerThread)
    }
}
