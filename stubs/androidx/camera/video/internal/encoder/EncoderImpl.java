// Stand-in for CameraX video's EncoderImpl: the renamed lambda body o.
package androidx.camera.video.internal.encoder;

public class EncoderImpl {
    public static Object o(EncoderImpl encoder, Long timestamp) { return null; }
}
