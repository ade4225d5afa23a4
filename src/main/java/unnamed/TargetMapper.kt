/*
 * Maps a value in one of two ways chosen by kind: it reads a reflected field from a PhotoMetadata,
 * or it turns contact changes into JSON and posts them to a monitor's main handler.
 */
package unnamed

import com.google.android.libraries.places.api.model.PhotoMetadata
import java.lang.reflect.Field
import org.json.JSONArray
import org.json.JSONObject

class TargetMapper(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? {
        return when (kind) {
            0 -> {
                val metadata = target as PhotoMetadata
                val field = x as Field
                // Access is forced so that private fields can be read, and a value that is not a
                // String throws.
                field.isAccessible = true
                field.get(metadata) as String?
            }
            else -> {
                val changes = x as List<ContactChange>
                val j = JSONArray()
                changes.forEach { c ->
                    j.put(JSONObject().apply {
                        put("type", c.type.value())
                        put("contactId", c.contactId)
                    })
                }
                val changesJson = j.toString()
                target as NetworkStatusMonitor
                // The JSON, an array of objects each with type and contactId, is delivered later
                // on that handler; invoke itself returns Unit.
                target.mainHandler.post(DispatchRunnable(1, target, changesJson))
                Unit
            }
        }
    }
}
