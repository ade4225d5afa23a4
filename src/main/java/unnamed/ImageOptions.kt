/*
 * Pulls the integer format and quality out of a map at construction.
 */
package unnamed

class ImageOptions(fmtMap: Map<*, *>) {
    @JvmField
    val format: Int
    @JvmField
    val quality: Int

    init {
        format = fmtMap["format"] as Int
        quality = fmtMap["quality"] as Int
    }
}
