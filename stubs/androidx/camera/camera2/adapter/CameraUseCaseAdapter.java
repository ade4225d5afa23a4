// Stand-in for CameraX camera2-pipe's CameraUseCaseAdapter (the CaptureCallbackContainer type).
package androidx.camera.camera2.adapter;

public class CameraUseCaseAdapter {
    public static class CaptureCallbackContainer {
    }
}
