package unnamed

import kotlin.jvm.internal.Ref

/**
 * [FlowCollector] decorator that drops values while [predicate] holds and passes on every value
 * from the first one for which it fails.
 */
internal class DistinctUntilChangedCollector<T>(
    private val skipFirst: Ref.BooleanRef,
    private val downstream: FlowCollector<in T>,
    private val predicate: suspend (T) -> Boolean,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The flag lives in a shared Ref, so once set, every later value passes without calling
        // the predicate.
        if (skipFirst.element) {
            downstream.emit(value)
            return
        }

        if (!predicate(value)) {
            // Set before emitting, so the state stays outside this instance and persists across
            // values.
            skipFirst.element = true
            downstream.emit(value)
        }
    }
}
