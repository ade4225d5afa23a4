package unnamed

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.util.Pools

/** Sizes bitmaps by the config in the decode options, defaulting to ARGB_8888. */
@TargetApi(26)
class PooledBitmapDecoder(
    bitmapPool: BitmapPool,
    pool: Pools.Pool<kotlin.ByteArray>,
    decodeFormat: DecodeFormat,
) : BaseBitmapDecoder(bitmapPool, pool, decodeFormat) {

    /**
     * When outConfig is null, the size is computed as for ARGB_8888, which may overestimate
     * smaller configs.
     */
    override fun computeSize(width: Int, height: Int, options: BitmapFactory.Options): Int =
        BitmapSampling.byteSize(width, height, options.outConfig ?: Bitmap.Config.ARGB_8888)
}
