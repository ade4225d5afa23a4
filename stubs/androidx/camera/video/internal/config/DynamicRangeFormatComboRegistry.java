// Stand-in for CameraX video's DynamicRangeFormatComboRegistry: the renamed static lambda bodies
// that the merged lambda classes call.
package androidx.camera.video.internal.config;

public class DynamicRangeFormatComboRegistry {
    public static Object g() { return null; }
    public static Object b(FormatComboRegistry.Builder.ContainerScope scope) { return kotlin.Unit.INSTANCE; }
}
