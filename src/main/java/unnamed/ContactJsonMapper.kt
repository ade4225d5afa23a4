/*
 * Switches on kind. 0 builds an Event from a JSON-style map, 1 turns PropertyMetadata into JSON,
 * and any other kind passes a Result to a helper.
 */
package unnamed

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

class ContactJsonMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val json = p1 as Map<String, Any?>
                return Event(
                    json["year"] as? Int,
                    (json["month"] as? Int) ?: 1,
                    (json["day"] as? Int) ?: 1,
                    MapFiller.readLabel(
                        json,
                        ContactKey.Companion::fromJson
                    ) as ContactKey,
                    MapFiller.readObject(
                        json,
                        "metadata",
                        PropertyMetadata.Companion::fromJson
                    ) as PropertyMetadata?
                )
            }

            1 -> return (p1 as PropertyMetadata).toJson()
            else -> return WebViewClientProxyApi.WebViewClientImpl.g(p1 as Result<*>)
        }
    }
}
