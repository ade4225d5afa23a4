// Stand-in for the camerax plugin's Pigeon PigeonApiAspectRatioStrategy: the renamed message-handler bodies.
package io.flutter.plugins.camerax;

public class PigeonApiAspectRatioStrategy {
    public static void c(PigeonApiAspectRatioStrategy api, Object message, Object reply) {}

    public static class Companion {
        public static void b(PigeonApiAspectRatioStrategy api, Object message, Object reply) {}
    }
}
