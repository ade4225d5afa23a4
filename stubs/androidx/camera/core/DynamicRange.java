// Stand-in for CameraX's DynamicRange (only the type is used here).
package androidx.camera.core;

public class DynamicRange {
}
