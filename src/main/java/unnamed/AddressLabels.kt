package unnamed

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal as Postal

/**
 * Mapping between contact label names and their numeric types.
 */
object AddressLabels {
    /**
     * Has no entry for TYPE_CUSTOM, unlike typesByLabel, so a custom type has no fixed label name
     * here.
     */
    @JvmField
    val labelsByType = mapOf(
        Postal.TYPE_HOME to "home",
        Postal.TYPE_WORK to "work",
        Postal.TYPE_OTHER to "other"
    )

    @JvmField
    val typesByLabel = mapOf(
        "home" to Postal.TYPE_HOME,
        "work" to Postal.TYPE_WORK,
        "other" to Postal.TYPE_OTHER,
        "custom" to Postal.TYPE_CUSTOM
    )

    private val CUSTOM_TYPE = Postal.TYPE_CUSTOM

    /**
     * Resolves [label] to its type. Known labels yield an empty label; unknown ones are custom
     * and keep [type] if given, else [label] itself.
     */
    @JvmStatic
    fun toTypeAndLabel(label: String, type: String?): Pair<Int, String> {
        val actualType = typesByLabel[label] ?: CUSTOM_TYPE
        val actualLabel = when {
            // A literal "custom" label also lands here, so with a null type the returned label is
            // "custom".
            actualType == CUSTOM_TYPE -> type ?: label
            else -> ""
        }
        return actualType to actualLabel
    }

}
