// Stand-in for media3-common's DebugViewProvider, with the shrinker's renamed default body a.
package androidx.media3.common;

import android.view.SurfaceView;

public interface DebugViewProvider {
    SurfaceView getDebugPreviewSurfaceView(int width, int height);

    static SurfaceView a(int width, int height) { return null; }
}
