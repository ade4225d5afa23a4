// Stand-in for the webview_flutter plugin's Pigeon PigeonApiWebSettings: the renamed companion bodies its callers use.
package io.flutter.plugins.webviewflutter;

public class PigeonApiWebSettings {
    public static void m(PigeonApiWebSettings api, Object message, Object reply) {}

    public static class Companion {
        public static void e(PigeonApiWebSettings api, Object message, Object reply) {}
        public static void g(PigeonApiWebSettings api, Object message, Object reply) {}
        public static void b(PigeonApiWebSettings api, Object message, Object reply) {}
        public static void a(PigeonApiWebSettings api, Object message, Object reply) {}
    }
}
