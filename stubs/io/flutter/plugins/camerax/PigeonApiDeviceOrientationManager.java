// Stand-in for the camerax plugin's Pigeon PigeonApiDeviceOrientationManager: the renamed companion bodies its callers use.
package io.flutter.plugins.camerax;

public class PigeonApiDeviceOrientationManager {
    public static void c(PigeonApiDeviceOrientationManager api, Object message, Object reply) {}

    public static class Companion {
        public static void a(PigeonApiDeviceOrientationManager api, Object message, Object reply) {}

        public static void d(PigeonApiDeviceOrientationManager api, Object message, Object reply) {}
    }
}
