// Stand-in for CameraX camera2-pipe's CameraCallbackMap: the renamed lambda bodies n and j.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import androidx.camera.camera2.adapter.CameraUseCaseAdapter;

public class CameraCallbackMap {
    public static void n(CameraUseCaseAdapter.CaptureCallbackContainer container, CameraCaptureSession session) {}

    public static Object j() { return null; }
}
