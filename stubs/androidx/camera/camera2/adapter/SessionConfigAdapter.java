// Stand-in for CameraX camera2-pipe's SessionConfigAdapter: the renamed lambda bodies c and d.
package androidx.camera.camera2.adapter;

public class SessionConfigAdapter {
    public static Object c(SessionConfigAdapter adapter) { return null; }

    public static Object d(SessionConfigAdapter adapter) { return null; }
}
