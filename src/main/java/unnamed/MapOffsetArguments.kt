/*
 * Reads the "offset" point from the argument map once, at construction.
 */
package unnamed

import android.graphics.Point

internal class MapOffsetArguments(args: Map<*, *>) : MapArguments(args) {
    val offset: Point = readPoint("offset")
}
