// Stand-in for a plugin's method-call argument map: the point reader that MapOffsetArguments
// calls. A point comes as the list [x, y].
package unnamed

import android.graphics.Point

open class MapArguments(val args: Map<*, *>) {
    fun readPoint(key: String): Point {
        val xy = args[key] as List<*>
        return Point((xy[0] as Number).toInt(), (xy[1] as Number).toInt())
    }
}
