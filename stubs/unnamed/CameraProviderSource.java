// Stand-in for the CameraX provider type that LifecycleCameraProviderImpl.e takes (library fragment; type only).
package unnamed;

public interface CameraProviderSource {
}
