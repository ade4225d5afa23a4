// Stand-in for the webview_flutter plugin's Pigeon PigeonApiWebView: the renamed reply body b.
package io.flutter.plugins.webviewflutter;

import kotlin.jvm.functions.Function1;

public class PigeonApiWebView {
    public static void b(Function1 callback, Object reply) {}
}
