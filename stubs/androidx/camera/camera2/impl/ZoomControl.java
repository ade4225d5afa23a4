// Stand-in for CameraX camera2-pipe's ZoomControl: the renamed lambda body b.
package androidx.camera.camera2.impl;

public class ZoomControl {
    public static Object b(ZoomControl control) { return null; }
}
