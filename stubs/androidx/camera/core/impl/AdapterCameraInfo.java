// Stand-in for CameraX's AdapterCameraInfo: the renamed lambda body b.
package androidx.camera.core.impl;

import android.util.Range;

import androidx.camera.core.ZoomState;

public class AdapterCameraInfo {
    public static Object b(Range range, ZoomState zoomState) { return zoomState; }
}
