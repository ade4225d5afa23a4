// Stand-in for CameraX's CameraConfigProvider, with the renamed default body a.
package androidx.camera.core.impl;

import android.content.Context;
import androidx.camera.core.CameraInfo;

public interface CameraConfigProvider {
    CameraConfig getConfig(CameraInfo cameraInfo, Context context);

    static CameraConfig a(CameraInfo cameraInfo, Context context) { return null; }
}
