// Stand-in for CameraX's CameraInternal (only the type is used here).
package androidx.camera.core.impl;

public interface CameraInternal {
}
