// Stand-in for CameraX's ImageInfo: the frame's rotation only.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
