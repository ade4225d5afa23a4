// Stand-in for CameraX's CameraRepository: the renamed lambda body a.
package androidx.camera.core.impl;

public class CameraRepository {
    public static void a(CameraRepository repository, CameraInternal camera) {}
}
