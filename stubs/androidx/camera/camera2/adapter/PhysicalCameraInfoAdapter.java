// Stand-in for CameraX camera2-pipe's PhysicalCameraInfoAdapter: the renamed lambda body b.
package androidx.camera.camera2.adapter;

public class PhysicalCameraInfoAdapter {
    public static Object b(PhysicalCameraInfoAdapter adapter) { return null; }
}
