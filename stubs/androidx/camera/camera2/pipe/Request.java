// Stand-in for CameraX camera2-pipe's Request (the Listener type).
package androidx.camera.camera2.pipe;

public class Request {
    public interface Listener {
    }
}
