/*
 * Converts map-shaped data into contact models, with kind choosing the conversion. Kind 0 builds
 * RawContactInfo, kind 1 builds ContactMetadata, and kind 2 extracts a NoteEntry's photo value.
 * For kinds 0 and 1, a null map yields null.
 */
package unnamed

import androidx.activity.result.ActivityResultRegistry

class MapToModelFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {

    /**
     * The host argument is ignored, and the object always gets kind 3, which takes the else
     * branch.
     */
    constructor(host: RegistryHost) : this(3)

    override fun invoke(map: Any?): Any? {
        when (kind) {
            0 -> {
                val m = map as Map<String, *>?
                if (m != null) {
                    // rawContacts is cast to a non-null Iterable, so a null result from readList
                    // fails the cast.
                    val lookupKey = JsonFields.readField("lookupKey", m) as String?
                    val rawContacts = JsonFields.readList(m, "rawContacts", MapToContactFunction(0)) as Iterable<*>
                    val model = RawContactInfo(
                        lookupKey, rawContacts.toCollection(ArrayList())
                    )
                    return model
                } else {
                    return null
                }
            }
            1 -> {
                val m1 = map as Map<String, *>?
                if (m1 != null) {
                    val isFavorite = JsonFields.readField("isFavorite", m1) as Boolean?
                    val customRingtone = JsonFields.readField("customRingtone", m1) as String?
                    val sendToVoicemail = JsonFields.readField("sendToVoicemail", m1) as Boolean?
                    val lastUpdatedTimestamp = m1["lastUpdatedTimestamp"] as? Number
                    // Identifiers are a nested map decoded by the kind 0 conversion.
                    val identifiers = JsonFields.readObject(m1, "identifiers", MapToModelFunction(0)) as RawContactInfo?
                    val debugInfo = JsonFields.readField("debugData", m1) as Map<String, *>?
                    val model = ContactMetadata(
                        isFavorite, customRingtone, sendToVoicemail, lastUpdatedTimestamp?.toLong(), identifiers, debugInfo
                    )
                    return model
                } else {
                    return null
                }
            }
            2 -> {
                // Unlike kinds 0 and 1, the cast here is non-null, so a null input throws. A
                // missing photo yields null.
                val item = map as NoteEntry
                return item.photo?.value
            }
            else -> {
                return ActivityResultRegistry.a()
            }
        }
    }
}
