/*
 * Runs one content query and collects the values of a single column.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri

/** Reads the distinct, non-empty values of one id column of a query. */
object ContactIdQuery {
    /**
     * A null cursor from the resolver gives an empty list, and use closes the cursor even if
     * reading throws.
     */
    fun queryIds(
        contentResolver: ContentResolver,
        uri: Uri,
        idColumn: String,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
    ): List<String> =
        contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
            val ids = LinkedHashSet<String>()
            while (cursor.moveToNext()) {
                // Null and empty values are skipped, and the LinkedHashSet drops repeats in
                // first-seen order: rows "3", "", "3", "8" give ["3", "8"].
                cursor.getStringOrNull(idColumn)?.takeIf { it.isNotEmpty() }?.let(ids::add)
            }
            ids.toList()
        } ?: emptyList()
}
