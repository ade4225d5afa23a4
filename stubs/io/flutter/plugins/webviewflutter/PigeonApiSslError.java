// Stand-in for the webview_flutter plugin's Pigeon PigeonApiSslError: the renamed message-handler body a.
package io.flutter.plugins.webviewflutter;

public class PigeonApiSslError {
    public static void a(PigeonApiSslError api, Object message, Object reply) {}
}
