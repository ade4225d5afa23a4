package unnamed

import kotlin.jvm.internal.Ref

class FirstValueCollector<T>(
    val result: Ref.ObjectRef<T?>
) : FlowCollector<T> {
    /**
     * Result stays null if the flow completes without emitting anything.
     */
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        result.element = value as T
        throw AbortFlowException(this) // Abort the flow once the first value is stored
    }
}
