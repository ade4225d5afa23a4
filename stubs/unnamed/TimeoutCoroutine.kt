// Stand-in for kotlinx.coroutines' TimeoutCoroutine, as the delay's timeout block.
package unnamed

open class TimeoutCoroutine : Runnable {
    override fun run() {}
}
