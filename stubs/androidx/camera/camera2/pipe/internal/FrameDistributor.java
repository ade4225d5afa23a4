// Stand-in for CameraX camera2-pipe's FrameDistributor: the FrameStartedListener type and the
// renamed lambda body b.
package androidx.camera.camera2.pipe.internal;

import androidx.camera.camera2.pipe.FrameReference;

public class FrameDistributor {
    public interface FrameStartedListener {
        void onFrameStarted(FrameReference frameReference);
    }

    public static void b(FrameReference frameReference) {}
}
