package unnamed

/** The contact ids a filter selected; null when there was no filter. */
data class LookupResult(val ids: List<String>?)
