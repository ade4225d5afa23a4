/*
 * Stores an emitted value in valueRef, then aborts collection by throwing CollectionAbortException
 * tagged with this collector.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ValueCollector(val valueRef: Ref.ObjectRef<Any?>) : ValueSink<Any?> {

    override suspend fun emit(value: Any?) {
        valueRef.element = value
        throw CollectionAbortException(this)
    }
}
