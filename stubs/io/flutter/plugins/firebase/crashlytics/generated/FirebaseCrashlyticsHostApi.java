// Stand-in for the firebase_crashlytics plugin's Pigeon FirebaseCrashlyticsHostApi: the renamed companion bodies.
package io.flutter.plugins.firebase.crashlytics.generated;

import kotlin.Result;

/**
 * Every body here is empty or returns null; the plugin's generated bodies handle the message and
 * reply.
 */
public interface FirebaseCrashlyticsHostApi {
    public static class Companion {
        public static Object c(Object reply, Result result) { return null; }
        public static Object l(Object reply, Result result) { return null; }
        public static void h(FirebaseCrashlyticsHostApi api, Object message, Object reply) {}
        public static void m(FirebaseCrashlyticsHostApi api, Object message, Object reply) {}
        public static void j(FirebaseCrashlyticsHostApi api, Object message, Object reply) {}
        public static void o(FirebaseCrashlyticsHostApi api, Object message, Object reply) {}
    }
}
