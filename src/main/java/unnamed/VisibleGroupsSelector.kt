/*
 * Builds a selection string and its arguments that keep only contacts in visible groups,
 * optionally narrowed to given group ids.
 */
package unnamed

import android.provider.ContactsContract

object VisibleGroupsSelector {
    fun buildSelection(allowedGroupIds: List<String>?): QueryArgs {
        val selections = mutableListOf<String>()
        val selectionArgs = mutableListOf<String>()

        selections += "${ContactsContract.Contacts.IN_VISIBLE_GROUP} = 1"

        // A null or empty list adds no id filter and leaves selectionArgs null; ["3","9"] adds "IN
        // (?,?)" with both ids as arguments.
        if (!allowedGroupIds.isNullOrEmpty()) {
            val placeholders = allowedGroupIds.joinToString(separator = ",") { "?" }
            selections += "${ContactsContract.Groups._ID} IN ($placeholders)"
            selectionArgs += allowedGroupIds
        }

        return QueryArgs(
            selection = selections.joinToString(" AND "),
            selectionArgs = selectionArgs.takeIf(List<String>::isNotEmpty)?.toTypedArray()
        )
    }
}
