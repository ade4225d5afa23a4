// Stand-in for the shared_preferences plugin's Pigeon SharedPreferencesAsyncApi: the renamed message-handler body c.
package io.flutter.plugins.sharedpreferences;

public class SharedPreferencesAsyncApi {
    public static void c(SharedPreferencesAsyncApi api, Object message, Object reply) {}

    public static class Companion {
        public static void a(SharedPreferencesAsyncApi api, Object message, Object reply) {}

        public static void f(SharedPreferencesAsyncApi api, Object message, Object reply) {}
    }
}
