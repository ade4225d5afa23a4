/*
 * Wraps a MapTransformer as a function that applies its transform extension to a map.
 */
package unnamed

internal class ReceiverMapFunction(
    private val receiver: MapTransformer
) : (Map<*, *>) -> Any? {
    override fun invoke(p1: Map<*, *>): Any? {
        return with(receiver) { p1.transform() }
    }
}
