// Stand-in for the firebase_core plugin's Pigeon FirebaseCoreHostApi: the renamed companion body e.
package io.flutter.plugins.firebase.core;

public interface FirebaseCoreHostApi {
    final class Companion {
        public static Object e() { return null; }
    }
}
