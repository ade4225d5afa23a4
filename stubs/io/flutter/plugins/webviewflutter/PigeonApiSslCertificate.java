// Stand-in for the webview_flutter plugin's Pigeon PigeonApiSslCertificate: the renamed companion bodies its callers use.
package io.flutter.plugins.webviewflutter;

public class PigeonApiSslCertificate {
    public static class Companion {
        public static void e(PigeonApiSslCertificate api, Object message, Object reply) {}
        public static void a(PigeonApiSslCertificate api, Object message, Object reply) {}
        public static void d(PigeonApiSslCertificate api, Object message, Object reply) {}
    }
}
