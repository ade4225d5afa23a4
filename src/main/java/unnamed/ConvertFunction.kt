/*
 * Puts several unrelated one-argument conversions behind one Function1, chosen by functionId. Id 0
 * builds an EmailEntry from a JSON map, and other ids hand the argument to outside helpers.
 */
package unnamed

import androidx.work.impl.utils.PreferenceUtils
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

/**
 * Runs one of several conversions, selected by [functionId].
 */
class ConvertFunction(@JvmField val functionId: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    when (functionId) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val json = p1 as Map<String, Any?>
        // A missing or non-string address throws here, while a wrongly typed isPrimary just
        // becomes null.
        val address = json["address"] as String
        val isPrimary = json["isPrimary"] as? Boolean
        val label = json.getOptionalLabel { ContactKey.fromJson(it) }
        val metadata = json.getOptional("metadata") { PropertyMetadata.fromJson(it) }
        return EmailEntry(address, isPrimary, label, metadata)
      }

      // Any id other than 0 and 1 falls to the last branch.
      1 -> return PreferenceUtils.a(p1 as Long)
      else -> return WebViewClientProxyApi.WebViewClientImpl.p(p1 as Result<*>)
    }
  }
}
