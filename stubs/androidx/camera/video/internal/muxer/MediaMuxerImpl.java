// Stand-in for CameraX video's MediaMuxerImpl: the renamed lambda body c.
package androidx.camera.video.internal.muxer;

public class MediaMuxerImpl {
    public static Object c(MediaMuxerImpl muxer) { return null; }
}
