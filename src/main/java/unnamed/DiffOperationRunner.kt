/*
 * Adds to operations the ContentProviderOperations that turn oldState's items into newState's
 * items for contactId. It does this through applyListDiff, with a key selector, a comparator and
 * the shared insert and update mappers.
 */
package unnamed

import android.content.ContentProviderOperation

class DiffOperationRunner(
    @JvmField val operations: ArrayList<ContentProviderOperation>,
    @JvmField val oldState: ContactData,
    @JvmField val newState: ContactData,
    @JvmField val contactId: Long
) : () -> Unit {

    override fun invoke() {
        val oldList = oldState.items
        val newList = newState.items

        applyListDiff(
            operations,
            oldList,
            newList,
            contactId,
            ItemKeySelector(1),
            ItemComparator(),
            InsertOperationMapper.instance,
            UpdateOperationMapper.instance
        )
    }
}
