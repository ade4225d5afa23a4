/*
 * Picks behaviour by caseIndex: 0 maps an EmailEntry to a string-keyed map, while 1 and every
 * other index cast the argument and forward it to library helpers.
 */
package unnamed

import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry
import androidx.camera.video.internal.config.FormatComboRegistry
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import kotlin.Result

class DispatchFunction(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?) : Any? {
        return when (caseIndex) {
            0 -> {
                val self = it as EmailEntry
                mutableMapOf<String, Any?>(
                    "address" to self.address,
                    "label" to self.label.toMap()
                )
                    .apply {
                        // isPrimary and metadata are put only when non-null, so a missing value
                        // leaves no key rather than a null entry; metadata goes through
                        // JsonFunction(2) first.
                        val isPrimary = self.isPrimary
                        if (isPrimary != null) put("isPrimary", isPrimary)
                        val metadata = self.metadata
                        if (metadata != null) put("metadata", JsonFunction(2).invoke(metadata))
                    }
            }
            1 -> DynamicRangeFormatComboRegistry.b(it as FormatComboRegistry.Builder.ContainerScope)
            else -> WebViewClientProxyApi.WebViewClientImpl.o(it as Result<*>)
        }
    }

}
