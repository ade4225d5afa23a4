// Stand-in for CameraX's CameraInfo (only the type is used here).
package androidx.camera.core;

public interface CameraInfo {
}
