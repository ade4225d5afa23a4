// Stand-in for CameraX's ZoomState: only the type.
package androidx.camera.core;

public interface ZoomState {
}
