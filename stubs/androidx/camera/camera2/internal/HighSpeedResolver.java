// Stand-in for CameraX camera2's HighSpeedResolver: the renamed lambda bodies a and c.
package androidx.camera.camera2.internal;

public class HighSpeedResolver {
    public static Object a(HighSpeedResolver resolver) { return null; }

    public static Object c(HighSpeedResolver resolver) { return null; }
}
