/*
 * Builds a Paint from the nested "paint" map: ARGB colour channels, stroke width and fill or
 * stroke style. Any missing key or wrong type fails its cast with an exception.
 */
package unnamed

import android.graphics.Color
import android.graphics.Paint

/**
 * Builds a [Paint] from the "paint" entry of [config].
 */
interface PaintProvider : ConfigSource {
    @Suppress("UNCHECKED_CAST")
    fun createPaint(): Paint {
        val paintConfig = config["paint"] as Map<String, Any>
        val paint = Paint()
        val color = paintConfig["color"] as Map<String, Any>
        val red = color["r"] as Int
        val green = color["g"] as Int
        val blue = color["b"] as Int
        // Each channel goes straight into Color.argb. For example, a=255, r=255, g=0, b=0 gives
        // opaque red.
        paint.color = Color.argb(
            color["a"] as Int,
            red,
            green,
            blue,
        )
        // Reading the width as Number accepts both integer and decimal values.
        paint.strokeWidth = (paintConfig["lineWeight"] as Number).toFloat()
        paint.style = if (paintConfig["paintStyleFill"] as Boolean) {
            Paint.Style.FILL
        } else {
            Paint.Style.STROKE
        }
        return paint
    }
}
