// Stand-in for CameraX camera-pipe's PruningCamera2DeviceManager: the renamed failure lambda body c.
package androidx.camera.camera2.pipe.compat;

import unnamed.ValueChannel;

public class PruningCamera2DeviceManager {
    public static Object c(ValueChannel channel, Throwable throwable) { return null; }
}
