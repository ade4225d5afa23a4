/*
 * Builds an empty bitmap of the given size, reusing this bitmap's config.
 */
package unnamed

import android.graphics.Bitmap

internal fun Bitmap.createBlankBitmap(width: Int, height: Int): Bitmap {
    return Bitmap.createBitmap(width, height, this.config ?: Bitmap.Config.ARGB_8888)
}
