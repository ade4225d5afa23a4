// Stand-in for the firebase_core plugin's Pigeon FirebaseAppHostApi: the renamed companion body f.
package io.flutter.plugins.firebase.core;

import kotlin.Result;

public interface FirebaseAppHostApi {
    public static class Companion {
        public static Object f(Object reply, Result result) { return null; }
    }
}
