/*
 * Postview format selector that hands each select call straight to CameraConfig.a with the same
 * format and size list.
 */
package unnamed;

import androidx.camera.core.impl.CameraConfig;

import java.util.List;

public final class CameraPostviewFormatSelector implements CameraConfig.PostviewFormatSelector {
    @Override
    public final int select(int format, List size) {
        return CameraConfig.a(format, size);
    }
}
