package unnamed

/*
 * The contact model and its JSON helpers under the other names that the mapping lambdas use.
 */

typealias Phone = PhoneEntry
typealias RawContact = RawContactInfo
typealias MapFiller = JsonFields

/** A metadata map from [PropertyMetadata.toJson], kind 1 of [ContactJsonMapper]. */
typealias ToJsonMapper = ContactJsonMapper

/** A metadata map from [PropertyMetadata.toJson], the last kind of [MappingFunction]. */
typealias JsonFunction = MappingFunction

/** Reads the parts of a property map as the channel sends it. */
object JsonFields {
    /** The "label" map read by [fromJson]; an absent label is read as null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> readLabel(json: Map<String, Any?>, fromJson: (Map<String, Any?>?) -> T): T =
        fromJson(json["label"] as Map<String, Any?>?)

    /** The map under [key] read by [fromJson], or null when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> readObject(json: Map<String, Any?>, key: String, fromJson: (Map<String, Any?>) -> T): T? =
        (json[key] as? Map<String, Any?>)?.let(fromJson)
}

/** Puts values into a JSON map. */
object JsonMaps {
    /** Puts [value] unless it is null. */
    fun putValue(map: MutableMap<String, Any?>, key: String, value: Any?) {
        if (value != null) map[key] = value
    }

    /** Puts each element of [values] through [transform]. */
    fun <T> putMapped(map: MutableMap<String, Any?>, key: String, values: List<T>, transform: (T) -> Any?) {
        map[key] = values.map(transform)
    }
}

/** Kind 0: a raw contact's JSON map. */
class ItemMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as RawContactInfo).toJson()
}

/** A map conversion in receiver form. */
interface MapTransformer {
    fun Map<*, *>.transform(): Any?
}
