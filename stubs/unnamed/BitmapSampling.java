// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import android.graphics.Bitmap;

public final class BitmapSampling {
    public static int byteSize(int width, int height, Bitmap.Config config) {
        return width * height * (config == Bitmap.Config.ARGB_8888 ? 4 : 2);
    }

    public static int sampleSizeFor(int width, int height, Bitmap.Config config) {
        return 1;
    }
}
