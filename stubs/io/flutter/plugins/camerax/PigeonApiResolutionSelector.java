// Stand-in for the camerax plugin's Pigeon PigeonApiResolutionSelector: the renamed companion bodies its callers use.
package io.flutter.plugins.camerax;

public class PigeonApiResolutionSelector {
    public static class Companion {
        public static void a(PigeonApiResolutionSelector api, Object message, Object reply) {}
    }
}
