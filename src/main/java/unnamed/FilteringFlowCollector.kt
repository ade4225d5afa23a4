/*
 * Adds a non-suspending tryEmit that reports success to a broadcasting flow collector.
 */
package unnamed

@SubclassOptInRequired
interface FilteringFlowCollector<T> : BroadcastFlow<T>, FlowCollector<T> {
    fun tryEmit(value: T): Boolean

    override suspend fun emit(value: T)
}
