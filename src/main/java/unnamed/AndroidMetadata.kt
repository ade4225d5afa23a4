/*
 * Holds the Android-only contact fields and converts them to and from a JSON map. toJson writes
 * all six fields, renaming lookupInfo to "lookup" and rawData to "debugData". fromJson reads back
 * only four, so lookup info and raw data are null after a round trip.
 */
package unnamed

/** The Android-only fields of a contact (favorite, ringtone, voicemail, timestamp, lookup, raw rows). */
data class AndroidMetadata(
    val isFavorite: Boolean? = null,
    val customRingtone: String? = null,
    val sendToVoicemail: Boolean? = null,
    val lastUpdatedTimestamp: Long? = null,
    val lookupInfo: AndroidIdentifiers? = null,
    val rawData: Map<String, List<Map<String, Any?>>>? = null,
) {
    fun toJson(): Map<String, Any?> = jsonOf("isFavorite" to isFavorite, "customRingtone" to customRingtone,
        "sendToVoicemail" to sendToVoicemail, "lastUpdatedTimestamp" to lastUpdatedTimestamp,
        "lookup" to lookupInfo?.let(SwitchFunction2(0)), "debugData" to rawData)

    companion object {
        // A null map gives null. A key holding the wrong type throws ClassCastException, while the
        // timestamp accepts any Number: for example, an Int 5 becomes 5L.
        fun fromJson(json: Map<*, *>?) = json?.let {
            AndroidMetadata(it["isFavorite"] as Boolean?, it["customRingtone"] as String?,
                it["sendToVoicemail"] as Boolean?, (it["lastUpdatedTimestamp"] as Number?)?.toLong())
        }
    }
}
