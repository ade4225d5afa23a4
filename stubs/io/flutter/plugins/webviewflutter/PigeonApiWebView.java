// Stand-in for the webview_flutter plugin's Pigeon PigeonApiWebView: the renamed reply body b and message-handler body x.
package io.flutter.plugins.webviewflutter;

import kotlin.jvm.functions.Function1;

public class PigeonApiWebView {
    public static void b(Function1 callback, Object reply) {}

    public static void x(PigeonApiWebView api, Object message, Object reply) {}

    public static class Companion {
        public static void t(PigeonApiWebView api, Object message, Object reply) {}

        public static void u(PigeonApiWebView api, Object message, Object reply) {}
    }
}
