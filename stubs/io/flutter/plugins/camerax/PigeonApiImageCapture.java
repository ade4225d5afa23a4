// Stand-in for the camerax plugin's Pigeon PigeonApiImageCapture: the renamed companion bodies its callers use.
package io.flutter.plugins.camerax;

public class PigeonApiImageCapture {
    public static class Companion {
        public static void b(PigeonApiImageCapture api, Object message, Object reply) {}
    }
}
