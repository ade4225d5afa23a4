// Stand-in for kotlinx.coroutines' ThreadState (the thread context elements saved while a coroutine runs).
package unnamed

import kotlin.coroutines.CoroutineContext

class ThreadState(n: Int, @JvmField val context: CoroutineContext) {
    @JvmField
    val values = arrayOfNulls<Any>(n)

    @JvmField
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)

    private var i = 0

    fun append(element: ThreadContextElement<Any?>, value: Any?) {
        values[i] = value
        elements[i++] = element
    }
}
