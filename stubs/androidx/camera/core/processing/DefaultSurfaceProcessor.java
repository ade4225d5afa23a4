// Stand-in for CameraX's DefaultSurfaceProcessor (the constructor only).
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;

public class DefaultSurfaceProcessor {
    public DefaultSurfaceProcessor(DynamicRange dynamicRange) {}
}
