// Stand-in for CameraX's CameraState (only the type is used here).
package androidx.camera.core;

public class CameraState {
}
