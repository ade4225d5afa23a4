// Stand-in for CameraX camera2-pipe's FrameCapture (only the type is used here).
package androidx.camera.camera2.pipe;

public interface FrameCapture {
}
