// Stand-in for CameraX camera-pipe's Camera2CameraController: the renamed failure lambda body a.
package androidx.camera.camera2.pipe.compat;

public class Camera2CameraController {
    public static Object a(Camera2CameraController controller, Throwable throwable) { return null; }
}
