// Stand-in for the webview_flutter plugin's ResultCompat: the renamed static body a.
package io.flutter.plugins.webviewflutter;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public class ResultCompat {
    public static Object a(Function1 callback, Result result) { return null; }
}
