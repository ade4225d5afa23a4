// Stand-in for the camerax plugin's Pigeon PigeonApiPendingRecording: the renamed bodies its callers use.
package io.flutter.plugins.camerax;

public class PigeonApiPendingRecording {
    public static void c(PigeonApiPendingRecording api, Object message, Object reply) {}

    public static class Companion {
        public static void a(PigeonApiPendingRecording api, Object message, Object reply) {}
    }
}
