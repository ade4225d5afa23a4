// Stand-in for the webview_flutter plugin's Pigeon PigeonApiCustomViewCallback: the renamed message-handler body a.
package io.flutter.plugins.webviewflutter;

public class PigeonApiCustomViewCallback {
    public static void a(PigeonApiCustomViewCallback api, Object message, Object reply) {}
}
