/*
 * Hands out new bitmaps sized for a requested byte count and tracks each one by identity until
 * release removes and recycles it.
 */
package unnamed

import android.graphics.Bitmap
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.math.ceil

class BitmapPool : ObjectPool<Bitmap> {
    val bitmaps: MutableSet<Bitmap> = Collections.newSetFromMap(IdentityHashMap<Bitmap, Boolean>())
    override fun get(size: Int): Bitmap {
        // RGB_565 stores two bytes per pixel, so a one-pixel-wide column of ceil(size / 2) rows
        // holds at least size bytes; for example, size 5 gives 3 rows.
        val bitmap = Bitmap.createBitmap(1, ceil(size / 2.0).toInt(), Bitmap.Config.RGB_565)
        bitmaps.add(bitmap)
        return bitmap
    }

    override fun release(value: Bitmap) {
        bitmaps.remove(value)
        value.recycle()
    }
}
