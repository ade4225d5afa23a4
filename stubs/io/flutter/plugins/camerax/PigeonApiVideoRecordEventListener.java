// Stand-in for the camerax plugin's Pigeon PigeonApiVideoRecordEventListener: the renamed message-handler body a.
package io.flutter.plugins.camerax;

public class PigeonApiVideoRecordEventListener {
    public static class Companion {
        public static void a(PigeonApiVideoRecordEventListener api, Object message, Object reply) {}
    }
}
