// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import android.graphics.BitmapFactory;
import androidx.core.util.Pools;

public abstract class BaseBitmapDecoder {
    public BaseBitmapDecoder(BitmapPool bitmapPool, Pools.Pool<byte[]> pool, Object decodeFormat) {
    }

    public int computeSize(int width, int height, BitmapFactory.Options options) {
        return 0;
    }

    public int computeSampleSize(int width, int height, BitmapFactory.Options options) {
        return 1;
    }
}
