// Stand-in for CameraX camera2-pipe's Camera2DeviceCache: the renamed lambda body b.
package androidx.camera.camera2.pipe.compat;

public class Camera2DeviceCache {
    public static Object b(Camera2DeviceCache cache) { return null; }
}
