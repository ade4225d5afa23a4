package unnamed

import androidx.annotation.RestrictTo
import org.json.JSONObject

/**
 * The format of the event that is to be tracked.
 * eventName -> the name of the event
 * properties -> the set of properties of the event.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class MixpanelEvent(
    val eventName: String,
    val properties: JSONObject?
)
