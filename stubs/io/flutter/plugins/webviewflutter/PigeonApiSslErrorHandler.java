// Stand-in for the webview_flutter plugin's Pigeon PigeonApiSslErrorHandler: the renamed companion body its callers use.
package io.flutter.plugins.webviewflutter;

public class PigeonApiSslErrorHandler {
    public static class Companion {
        public static void b(PigeonApiSslErrorHandler api, Object message, Object reply) {}
    }
}
