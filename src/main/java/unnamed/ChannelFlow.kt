/*
 * Collects the upstream through a SafeCollector built from block, and treats an abort raised by
 * that same collector as a normal end of collection.
 */
package unnamed

import kotlin.coroutines.coroutineContext

public class ChannelFlow<T>(
    public val upstream: UpstreamFlow,
    public val block: Function2<*, *, *>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, block)
        try {
            upstream.collect(safeCollector)
        } catch (e: CollectionAbortException) {
            // The identity check lets aborts that belong to other collectors propagate.
            if (e.owner !== safeCollector) throw e
            ReplenishCallbacks.ensureActive(coroutineContext)
        }
    }
}
