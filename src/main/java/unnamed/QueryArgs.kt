package unnamed

/** A selection and its arguments for a ContentResolver query. */
data class QueryArgs(val selection: String, val selectionArgs: Array<String>?)
