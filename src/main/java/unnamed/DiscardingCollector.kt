/*
 * Flow collector whose emit ignores every value it receives.
 */
package unnamed

public object DiscardingCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // no-op
    }
}
