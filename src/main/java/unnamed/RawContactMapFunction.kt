/*
 * Exposes RawContact.fromMap as a function object over any map.
 */
package unnamed

internal class RawContactMapFunction : (Map<*, *>) -> Any? {
    override fun invoke(p1: Map<*, *>): Any? = RawContact.fromMap(p1)
}
