// Stand-in for kotlinx.coroutines' flow AbortFlowException (FirstValueCollector calls it AbortFlowException,
// ValueCollector and ChannelFlow CollectionAbortException), and the collector interface ValueSink.
package unnamed

import java.util.concurrent.CancellationException

class AbortFlowException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")

typealias CollectionAbortException = AbortFlowException

typealias ValueSink<T> = kotlinx.coroutines.flow.FlowCollector<T>

interface BroadcastFlow<T>
