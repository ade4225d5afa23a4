package unnamed

/**
 * Block that collects this flow and discards every emitted value.
 */
public fun <T> Flow<T>.collectDiscarding(): suspend CoroutineScope.() -> Unit = {
    this@collectDiscarding.collect(DiscardingCollector)
}
