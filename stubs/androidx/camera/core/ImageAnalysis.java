// Stand-in for CameraX's ImageAnalysis: the renamed lambda body a.
package androidx.camera.core;

public class ImageAnalysis {
    public static void a(SafeCloseImageReaderProxy first, SafeCloseImageReaderProxy second) {}
}
