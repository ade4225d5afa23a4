// Stand-in for the webview_flutter plugin's Pigeon PigeonApiFlutterAssetManager: the renamed message-handler body a.
package io.flutter.plugins.webviewflutter;

public class PigeonApiFlutterAssetManager {
    public static class Companion {
        public static void a(PigeonApiFlutterAssetManager api, Object message, Object reply) {}
    }
}
