// Stand-in for the camerax plugin's Pigeon PigeonApiLiveData: the renamed companion bodies its callers use.
package io.flutter.plugins.camerax;

public class PigeonApiLiveData {
    public static class Companion {
        public static void c(PigeonApiLiveData api, Object message, Object reply) {}
        public static void a(PigeonApiLiveData api, Object message, Object reply) {}
    }
}
