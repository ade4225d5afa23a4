// Stand-in for CameraX video's FormatComboRegistry: the builder scope type that a merged lambda
// class casts to.
package androidx.camera.video.internal.config;

public class FormatComboRegistry {
    public static class Builder {
        public static class ContainerScope {}
    }
}
