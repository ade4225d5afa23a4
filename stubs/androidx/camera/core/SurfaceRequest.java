// Stand-in for CameraX's SurfaceRequest (the camera asking for a preview surface): its resolution, and the surface
// handed back, whose result goes to the listener once the camera is done with it.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public class SurfaceRequest {
    private final Size resolution;
    private Surface surface;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> listener) {
        this.surface = surface;
        executor.execute(() -> listener.accept(new Result(surface)));
    }

    public Surface getProvidedSurface() {
        return surface;
    }

    public static final class Result {
        private final Surface surface;

        Result(Surface surface) {
            this.surface = surface;
        }

        public Surface getSurface() {
            return surface;
        }
    }
}
