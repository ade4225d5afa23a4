// Stand-in for CameraX's ImageAnalysis: the renamed lambda body a and the Analyzer interface.
package androidx.camera.core;

public class ImageAnalysis {
    public static void a(SafeCloseImageReaderProxy first, SafeCloseImageReaderProxy second) {}

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
