// Stand-in for CameraX's CameraConfig: the PostviewFormatSelector type and the renamed static body a.
package androidx.camera.core.impl;

import java.util.List;

public interface CameraConfig {
    interface PostviewFormatSelector {
        int select(int format, List size);
    }

    static int a(int format, List size) { return format; }
}
