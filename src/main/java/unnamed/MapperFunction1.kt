/*
 * Maps a single argument to a result chosen by the type code. Code 0 turns a user record into a
 * map, code 1 extracts the metadata value, and the other codes pass the argument to external
 * helpers.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkSpecDao_Impl
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

// Shared Function1 whose behaviour is selected by [type].
class MapperFunction1(@JvmField val type: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val entry = p1 as UserRecord
                val map = mutableMapOf<String, Any?>(
                    "username" to entry.username,
                    "label" to entry.label.toMap(),
                )
                val metadata = entry.metadata
                // The converter is created on every call, even when metadata is null.
                val toJson = MetadataToJson()
                // The metadata key is left out entirely when metadata is null, rather than mapped
                // to null.
                if (metadata != null) {
                    map["metadata"] = toJson.invoke(metadata)
                }
                return map
            }
            1 -> {
                val record = p1 as MetadataRecord
                // Returns null when the record has no metadata.
                return record.metadata?.value
            }
            // Any code other than 0, 1 or 2 takes the next branch and casts the argument to
            // SQLiteConnection.
            2 -> return WebViewClientProxyApi.WebViewClientImpl.x(p1 as Result<*>)
            else -> return WorkSpecDao_Impl.v(p1 as SQLiteConnection)
        }
    }
}
