// Stand-in for the firebase_performance plugin's Pigeon FirebasePerformanceHostApi: the renamed companion body g.
package io.flutter.plugins.firebase.performance;

public interface FirebasePerformanceHostApi {
    public static class Companion {
        public static void g(FirebasePerformanceHostApi api, Object message, Object reply) {}
    }
}
