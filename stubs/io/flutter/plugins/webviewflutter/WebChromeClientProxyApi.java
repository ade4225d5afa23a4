// Stand-in for the webview_flutter plugin's WebChromeClientProxyApi: the renamed static lambda
// bodies of WebChromeClientImpl that the merged lambda classes call.
package io.flutter.plugins.webviewflutter;

import kotlin.Result;

public class WebChromeClientProxyApi {
    public static class WebChromeClientImpl {
        public static Object f(Result result) { return null; }
    }
}
