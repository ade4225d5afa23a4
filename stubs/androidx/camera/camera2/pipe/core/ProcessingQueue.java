// Stand-in for CameraX camera2-pipe's ProcessingQueue: the renamed lambda body b.
package androidx.camera.camera2.pipe.core;

import java.util.List;

public class ProcessingQueue {
    public static Object b(List list) { return null; }
}
