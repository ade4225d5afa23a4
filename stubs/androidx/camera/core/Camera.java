// Stand-in for CameraX's Camera: its control.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
