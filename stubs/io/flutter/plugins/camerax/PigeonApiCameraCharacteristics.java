// Stand-in for the camerax plugin's Pigeon PigeonApiCameraCharacteristics: the renamed message-handler body b.
package io.flutter.plugins.camerax;

public class PigeonApiCameraCharacteristics {
    public static class Companion {
        public static void b(PigeonApiCameraCharacteristics api, Object message, Object reply) {}
    }
}
