// Stand-in for CameraX's SafeCloseImageReaderProxy (only the type is used here).
package androidx.camera.core;

public class SafeCloseImageReaderProxy {
}
