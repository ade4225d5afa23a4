// Stand-in for CameraX's Preview (notifyReset and the surface provider type).
package androidx.camera.core;

public class Preview {
    public void notifyReset() {}

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }
}
