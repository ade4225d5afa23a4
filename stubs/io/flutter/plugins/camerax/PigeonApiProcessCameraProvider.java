// Stand-in for the camerax plugin's Pigeon PigeonApiProcessCameraProvider: the renamed message-handler body f.
package io.flutter.plugins.camerax;

public class PigeonApiProcessCameraProvider {
    public static void f(PigeonApiProcessCameraProvider api, Object message, Object reply) {}
}
