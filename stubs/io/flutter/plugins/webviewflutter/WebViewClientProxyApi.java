// Stand-in for the webview_flutter plugin's WebViewClientProxyApi: the renamed static bodies of
// WebViewClientImpl's reply lambdas that the merged lambda classes call.
package io.flutter.plugins.webviewflutter;

import kotlin.Result;
import kotlin.Unit;

public class WebViewClientProxyApi {
    public static class WebViewClientImpl {
        public static Unit A(Result result) { return Unit.INSTANCE; }
        public static Unit g(Result result) { return Unit.INSTANCE; }
        public static Unit o(Result result) { return Unit.INSTANCE; }
        public static Unit w(Result result) { return Unit.INSTANCE; }
    }
}
