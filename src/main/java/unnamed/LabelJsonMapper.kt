/*
 * Turns one value into a JSON-ready form chosen by kind: kind 0 builds a key-value map from an
 * Event, and any other kind reads the metadata value of a PostalAddress, yielding null when
 * metadata is null.
 */
package unnamed

class LabelJsonMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val event = p1 as Event
            val jsonObject = mutableMapOf<String, Any?>(
                "month" to event.month,
                "day" to event.day,
                "label" to event.label.toJson(),
            )

            // The year and metadata keys are added only when non-null, so readers must treat both
            // as optional.
            val year = event.year
            if (year != null) {
                jsonObject["year"] = year
            }

            val metadata = event.metadata
            val mapToJson = ToJsonMapper(1)

            if (metadata != null) {
                jsonObject["metadata"] = mapToJson.invoke(metadata)
            }
            jsonObject
        }
        else -> (p1 as PostalAddress).metadata?.value
    }
}
