// Stand-in for the webview_flutter plugin's Pigeon PigeonApiWebSettingsCompat: the renamed bodies its callers use.
package io.flutter.plugins.webviewflutter;

import kotlin.jvm.functions.Function1;

public class PigeonApiWebSettingsCompat {
    public static void a(PigeonApiWebSettingsCompat api, Object message, Object reply) {}

    public static void a(Function1 callback, Object reply) {}
}
