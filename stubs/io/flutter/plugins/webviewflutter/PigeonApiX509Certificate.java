// Stand-in for the webview_flutter plugin's Pigeon PigeonApiX509Certificate: the renamed reply body a.
package io.flutter.plugins.webviewflutter;

import kotlin.jvm.functions.Function1;

public class PigeonApiX509Certificate {
    public static void a(Function1 callback, Object reply) {}
}
