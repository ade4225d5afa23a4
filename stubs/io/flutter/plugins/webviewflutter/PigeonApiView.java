// Stand-in for the webview_flutter plugin's Pigeon PigeonApiView: the renamed message-handler body c.
package io.flutter.plugins.webviewflutter;

public class PigeonApiView {
    public static void c(PigeonApiView api, Object message, Object reply) {}
}
