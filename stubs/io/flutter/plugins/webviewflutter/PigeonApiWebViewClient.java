// Stand-in for the webview_flutter plugin's Pigeon PigeonApiWebViewClient: the renamed companion bodies its callers use.
package io.flutter.plugins.webviewflutter;

public class PigeonApiWebViewClient {
    public static class Companion {
        public static void b(PigeonApiWebViewClient api, Object message, Object reply) {}
    }
}
