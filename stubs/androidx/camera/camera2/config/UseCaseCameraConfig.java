// Stand-in for CameraX camera2-pipe's UseCaseCameraConfig: the renamed lambda bodies a and b.
package androidx.camera.camera2.config;

public class UseCaseCameraConfig {
    public static Object a(UseCaseCameraConfig config) { return null; }

    public static Object b(UseCaseCameraConfig config) { return null; }
}
