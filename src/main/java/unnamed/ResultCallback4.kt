package unnamed

/**
 * Single abstract method, so a lambda can implement it.
 */
fun interface ResultCallback4 {

    /**
     * Called with the element [obj] and its [index].
     */
    fun onResult(obj: LockFreeNode<*>, index: Int)
}
