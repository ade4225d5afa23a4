/*
 * Converts one value according to kind: a map becomes a Phone, an Event becomes its metadata id or
 * null, and any other kind passes a Result to WebViewClientImpl.w.
 */
package unnamed

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

class ContactMapper(val kind: Int): Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val map = p1 as Map<String, Any?>
                // number is required, and the cast throws if it is missing; the optional fields
                // become null when absent or of another type.
                val number = map["number"] as String
                val normalizedNumber = map["normalizedNumber"] as? String
                val isPrimary = map["isPrimary"] as? Boolean
                val label = JsonFields.readLabel(map, ContactKey.Companion::fromJson)
                val metadata = JsonFields.readObject(map, "metadata", PropertyMetadata.Companion::fromJson)
                Phone(number, normalizedNumber, isPrimary, label, metadata)
            }
            1 -> (p1 as Event).metadata?.id
            2 -> {
                kotlin.collections.a.w(null, p1)
                throw NullPointerException()
            }
            else -> WebViewClientProxyApi.WebViewClientImpl.w(p1 as Result<*>)
        }
}
