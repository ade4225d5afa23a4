// Stand-in for the suspend function a decompiled state-machine continuation resumes.
package unnamed

import kotlin.coroutines.Continuation

object SuspendFunctionRunner {
    fun resolve(continuation: Continuation<Any?>): Any? = throw UnsupportedOperationException("stand-in")
}
