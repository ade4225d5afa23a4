// Stand-in for the firebase_core plugin's Pigeon FirebaseCoreHostApi: the renamed companion bodies its callers use.
package io.flutter.plugins.firebase.core;

public interface FirebaseCoreHostApi {
    public static class Companion {
        public static Object e() { return null; }
        public static void a(FirebaseCoreHostApi api, Object message, Object reply) {}
    }
}
