/*
 * Chooses a bitmap sample size from the source dimensions and the preferred config through
 * BitmapSampling. If inPreferredConfig is null, checkNotNull throws IllegalStateException.
 */
package unnamed

import android.annotation.TargetApi
import android.graphics.BitmapFactory
import androidx.core.util.Pools

@TargetApi(21)
class SampleSizeBitmapDecoder(
    bitmapPool: BitmapPool,
    arrayPool: Pools.Pool<ByteArray>,
    random: DecodeFormat
) : BaseBitmapDecoder(bitmapPool, arrayPool, random) {
    public override fun computeSampleSize(
        sourceWidth: Int,
        sourceHeight: Int,
        options: BitmapFactory.Options
    ): Int {
        return BitmapSampling.sampleSizeFor(
            sourceWidth,
            sourceHeight,
            checkNotNull(options.inPreferredConfig)
        )
    }
}
