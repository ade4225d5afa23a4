// Stand-in for kotlinx-coroutines-android's HandlerContext (the Dispatchers.Main dispatcher on a Handler).
package unnamed

import android.os.Handler
import kotlin.coroutines.CoroutineContext

class HandlerContext(val handler: Handler, val invokeImmediately: Boolean) : Dispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
