package unnamed

import android.provider.ContactsContract

/**
 * Website type and label mapping
 */
object TypeLabels {

    /**
     * Map of ContactsContract website type constants to their labels.
     */
    @JvmField
    val typeToLabelMap: Map<Int, String> = mapOf(
        ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE to "homepage",
        ContactsContract.CommonDataKinds.Website.TYPE_BLOG to "blog",
        ContactsContract.CommonDataKinds.Website.TYPE_FTP to "ftp",
        ContactsContract.CommonDataKinds.Website.TYPE_HOME to "home",
        ContactsContract.CommonDataKinds.Website.TYPE_PROFILE to "profile",
        ContactsContract.CommonDataKinds.Website.TYPE_WORK to "work",
        ContactsContract.CommonDataKinds.Website.TYPE_OTHER to "other",
    )

    /**
     * Map of standard labels to ContactsContract website type constants.
     */
    @JvmField
    val labelToTypeMap: Map<String, Int> = mapOf(
        "homepage" to ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE,
        "blog" to ContactsContract.CommonDataKinds.Website.TYPE_BLOG,
        "ftp" to ContactsContract.CommonDataKinds.Website.TYPE_FTP,
        "home" to ContactsContract.CommonDataKinds.Website.TYPE_HOME,
        "profile" to ContactsContract.CommonDataKinds.Website.TYPE_PROFILE,
        "work" to ContactsContract.CommonDataKinds.Website.TYPE_WORK,
        "other" to ContactsContract.CommonDataKinds.Website.TYPE_OTHER,
        "custom" to ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM,
    )

    /**
     * Resolves type and label for a website.
     *
     * @param label Standard label (homepage, blog, ftp, home, profile, work, other) or custom label
     * @param customLabel Custom label override from metadata
     * @return Pair of (ContactsContract.CommonDataKinds.Website.TYPE_*, label)
     */
    fun resolveTypeLabel(label: String, customLabel: String?): Pair<Int, String> {
        // Any label missing from labelToTypeMap becomes TYPE_CUSTOM. The lookup is case-sensitive,
        // so "Blog" is treated as custom, while "custom" maps explicitly.
        val type = labelToTypeMap[label] ?: ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM

        // If it's a standard label, use empty label (rely on type alone)
        // If custom label is provided, use it
        // Otherwise, keep the original label for custom types
        val resolvedLabel = when {
            // Standard types store an empty label and ignore customLabel: ("blog", "x") gives
            // (TYPE_BLOG, "").
            type != ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM -> ""
            // For custom types customLabel wins over label: ("custom", "Shop") gives (TYPE_CUSTOM,
            // "Shop"), and ("Portfolio", null) keeps "Portfolio".
            customLabel != null -> customLabel
            else -> label
        }

        return Pair(type, resolvedLabel)
    }
}
