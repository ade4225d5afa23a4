// Stand-in for CameraX camera2-pipe's CameraStateAdapter: the renamed lambda body a.
package androidx.camera.camera2.adapter;

import androidx.camera.core.CameraState;
import androidx.core.util.Consumer;

public class CameraStateAdapter {
    public static void a(Consumer consumer, CameraState state) {}
}
