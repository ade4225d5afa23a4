// Stand-in for the webview_flutter plugin's Pigeon PigeonApiCookieManager: the renamed message-handler body c.
package io.flutter.plugins.webviewflutter;

public class PigeonApiCookieManager {
    public static class Companion {
        public static void c(PigeonApiCookieManager api, Object message, Object reply) {}
    }
}
