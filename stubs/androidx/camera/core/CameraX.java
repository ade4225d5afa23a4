// Stand-in for CameraX's CameraX: the renamed lambda bodies b and d.
package androidx.camera.core;

import android.content.Context;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class CameraX {
    public static Object b(Context context) { return null; }

    public static Object d(CameraX cameraX, Context context, CallbackToFutureAdapter.Completer completer) { return null; }
}
