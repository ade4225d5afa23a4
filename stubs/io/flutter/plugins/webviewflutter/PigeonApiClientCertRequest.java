// Stand-in for the webview_flutter plugin's Pigeon PigeonApiClientCertRequest: the renamed companion bodies its callers use.
package io.flutter.plugins.webviewflutter;

public class PigeonApiClientCertRequest {
    public static class Companion {
        public static void c(PigeonApiClientCertRequest api, Object message, Object reply) {}
    }
}
