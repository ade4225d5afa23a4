/*
 * Sends a Places text search that asks only for the place ID, display name, formatted address and
 * location, then leaves the reply to the completion handler. placeToMap turns each returned Place
 * into the map sent back to Dart.
 */
package unnamed

import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.SearchByTextRequest
import io.flutter.plugin.common.MethodChannel

/** The places plugin's text search: the reply is sent by PigeonCallbackHandler (kind 0) when the task completes. */
class PlacesApiHandler(private val client: PlacesClient) {
    fun searchByText(textQuery: String?, result: MethodChannel.Result) {
        val request = SearchByTextRequest.newInstance(textQuery, FIELDS)
        // The unchecked cast to Task<Any?> lets this task go to the same completion-handler type
        // that takes untyped tasks.
        @Suppress("UNCHECKED_CAST")
        (client.searchByText(request) as Task<Any?>).addOnCompleteListener(PigeonCallbackHandler(this, result))
    }

    companion object {
        /**
         * placeToMap reads exactly these four fields, so a key added there needs its field
         * requested here too.
         */
        private val FIELDS = listOf(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION)

        /**
         * latLng is null when the place has no location; otherwise it is a nested map with
         * latitude and longitude.
         */
        @JvmStatic
        fun placeToMap(place: Place): Map<String, Any?> = mapOf(
            "id" to place.id,
            "displayName" to place.displayName,
            "formattedAddress" to place.formattedAddress,
            "latLng" to place.location?.let { mapOf("latitude" to it.latitude, "longitude" to it.longitude) },
        )
    }
}
