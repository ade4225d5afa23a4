package unnamed

/**
 * Holds the current thread's [ThreadLoop], creating one bound to
 * the current thread on first use and caching it in a [ThreadLocal]. Returns
 * the same instance for subsequent calls on the same thread.
 */
object ThreadScopeHolder {
    @JvmField
    val perThread = ThreadLocal<ThreadLoop>()

    @JvmStatic
    fun current(): ThreadLoop {
        var scope = perThread.get()
        if (scope == null) {
            // Created once per thread; later calls on that thread return this same instance.
            scope = BlockingThreadLoop(Thread.currentThread())
            perThread.set(scope)
        }
        return scope
    }
}
