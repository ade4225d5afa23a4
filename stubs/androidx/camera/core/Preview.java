// Stand-in for CameraX's Preview (notifyReset only).
package androidx.camera.core;

public class Preview {
    public void notifyReset() {}
}
