// Stand-in for the camerax plugin's Pigeon PigeonApiSystemServicesManager: the renamed companion bodies its callers use.
package io.flutter.plugins.camerax;

public class PigeonApiSystemServicesManager {
    public static void a(kotlin.jvm.functions.Function1<Object, Object> callback, Object reply) {}

    public static class Companion {
        public static void b(PigeonApiSystemServicesManager api, Object message, Object reply) {}
    }
}
