/*
 * Kotlin Function1 adapter that casts its argument to kotlin.Result and returns
 * WebChromeClientImpl.f's result; any other argument type throws ClassCastException.
 */
package unnamed;

import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class WebChromeResultFunction implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return WebChromeClientProxyApi.WebChromeClientImpl.f((Result) obj);
    }
}
