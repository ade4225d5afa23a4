// Stand-in for the webview_flutter plugin's Pigeon PigeonApiSslCertificateDName: the renamed message-handler body b.
package io.flutter.plugins.webviewflutter;

public class PigeonApiSslCertificateDName {
    public static class Companion {
        public static void b(PigeonApiSslCertificateDName api, Object message, Object reply) {}
    }
}
