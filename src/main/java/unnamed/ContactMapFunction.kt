/*
 * Converts values by `kind`. Kind 0 turns a contact map into a `ContactEntry`, and kind 1 formats
 * a map entry as key and value. Kind 2 only checks that the argument is a `ReceiverScope`, and any
 * other kind hands a `Result` to the web view client.
 */
package unnamed

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

internal class ContactMapFunction internal constructor(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0
            -> return run {
            val map = p0 as Map<String?, Any?>
            // The `as?` casts make a missing key, or a value that is not a String, become null
            // instead of throwing.
            val name = map["name"] as? String
            val jobTitle = map["jobTitle"] as? String
            val departmentName = map["departmentName"] as? String
            val phoneticName = map["phoneticName"] as? String
            val jobDescription = map["jobDescription"] as? String
            val symbol = map["symbol"] as? String
            val officeLocation = map["officeLocation"] as? String
            val metadataMap = map["metadata"] as? Map<String, Any?>
            // Metadata is parsed only when "metadata" holds a map; otherwise it stays null.
            val metadata = metadataMap?.let { PropertyMetadata.fromJson(it) }
            ContactEntry(
                name = name,
                jobTitle = jobTitle,
                departmentName = departmentName,
                phoneticName = phoneticName,
                jobDescription = jobDescription,
                symbol = symbol,
                officeLocation = officeLocation,
                metadata = metadata,
            )
        }

            1
            -> return run {
            val (n, value) = p0 as Map.Entry<String, PropertyValue?>
            buildString {
                // The key goes through `appendKey` before the colon; a null value is appended as
                // the text "null".
                appendKey(key = n)
                append(':')
                append(value)
            }
        }

            2
            -> return run {
            // The cast throws when the argument is not a `ReceiverScope`; otherwise nothing is
            // done and `Unit` is returned.
            p0 as ReceiverScope
            Unit
        }

            else
            -> return WebViewClientProxyApi.WebViewClientImpl.A(p0 as Result<kotlin.Unit?>)
        }
    }
}
