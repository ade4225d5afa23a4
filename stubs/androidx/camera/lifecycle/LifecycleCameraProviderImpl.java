// Stand-in for CameraX's LifecycleCameraProviderImpl: the shrinker's renamed static body e that a merged lambda class calls.
package androidx.camera.lifecycle;

import unnamed.CameraProviderSource;

public final class LifecycleCameraProviderImpl {
    public static Object e(CameraProviderSource source, Object input) { return null; }
}
