// Stand-in for CameraX's CameraX: the renamed lambda body b.
package androidx.camera.core;

import android.content.Context;

public class CameraX {
    public static Object b(Context context) { return null; }
}
