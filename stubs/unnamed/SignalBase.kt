// Stand-in for a covariant value-producer supertype: kotlinx.coroutines' SharedFlow (ObservableValue) and Fresco's
// Producer (MultiplexingProducer, EncodedCacheKeyMultiplexer).
package unnamed

interface SignalBase<out T> {
    // Fresco Producer.produceResults; SharedFlow-like implementers keep this default.
    fun produceResults(consumer: Consumer<@UnsafeVariance T>, context: ProducerContext2) {}
}
