// Stand-in for CameraX's CameraExecutor: the renamed rejected-task body b.
package androidx.camera.core;

import java.util.concurrent.ThreadPoolExecutor;

public class CameraExecutor {
    public static void b(Runnable runnable, ThreadPoolExecutor executor) {}
}
