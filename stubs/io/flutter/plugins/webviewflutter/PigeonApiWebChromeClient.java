// Stand-in for the webview_flutter plugin's Pigeon PigeonApiWebChromeClient: the renamed companion bodies its callers use.
package io.flutter.plugins.webviewflutter;

public class PigeonApiWebChromeClient {
    public static class Companion {
        public static void f(PigeonApiWebChromeClient api, Object message, Object reply) {}
    }
}
