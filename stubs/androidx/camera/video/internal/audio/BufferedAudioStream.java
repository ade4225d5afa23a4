// Stand-in for CameraX video's BufferedAudioStream: the renamed lambda body f.
package androidx.camera.video.internal.audio;

public class BufferedAudioStream {
    public static void f(BufferedAudioStream stream) {}
}
