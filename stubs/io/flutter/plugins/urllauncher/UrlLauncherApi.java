// Stand-in for the url_launcher plugin's Pigeon UrlLauncherApi: the renamed companion body a.
package io.flutter.plugins.urllauncher;

public interface UrlLauncherApi {
    public static class Companion {
        public static void a(UrlLauncherApi api, Object message, Object reply) {}
    }
}
