/*
 * Pairs a static setter for Configuration.colorMode with a media3 DebugViewProvider whose preview
 * surface comes from the interface's own static helper a.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;

public final class ColorModeDebugViewProvider implements DebugViewProvider {
    public static void setColorMode(Configuration configuration, int i) {
        configuration.colorMode = i;
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.a(width, height);
    }
}
