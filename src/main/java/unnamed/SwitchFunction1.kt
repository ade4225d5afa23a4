/*
 * One function class whose selector, fixed at construction, picks which of four branches runs on
 * the argument; each branch casts the argument to the type it expects.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkSpecDao_Impl
import io.flutter.plugins.webviewflutter.DownloadListenerProxyApi
import io.flutter.plugins.webviewflutter.WebViewProxyApi

class SwitchFunction1(
    val selector: Int
) : Function1<Any?, Any?> {
    /**
     * Any selector other than 0, 1 or 2 falls to the SQLiteConnection branch, and an argument of
     * the wrong type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> DownloadListenerProxyApi.DownloadListenerImpl.a(p1 as Result<*>)
        1 -> {
            val it = p1 as Phone
            it.isPrimaryPhone
        }
        2 -> WebViewProxyApi.WebViewPlatformView.a(p1 as Result<*>)
        else -> WorkSpecDao_Impl.E(p1 as SQLiteConnection)
    }
}
