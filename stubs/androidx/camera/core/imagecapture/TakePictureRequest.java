// Stand-in for CameraX's TakePictureRequest: the renamed lambda body d.
package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;

public class TakePictureRequest {
    public static void d(TakePictureRequest request, Bitmap bitmap) {}
}
