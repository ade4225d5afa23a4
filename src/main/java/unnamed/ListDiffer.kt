/*
 * The emitted ops follow a fixed order: first the updates and deletes, in old-list order, then the
 * inserts, in new-list order. A new item whose id does not appear in the old list gets no op.
 */
package unnamed

/**
 * Adds an update or delete op for every old item with an id, and an insert op
 * for every new item that has no id yet.
 */
fun <T, R> applyListDiff(
    ops: MutableList<R>,
    oldList: List<T>,
    newList: List<T>,
    value: Long,
    getDataId: (T) -> String?,
    toInsert: (item: T, value: Long) -> R,
    toUpdate: (item: T) -> R,
    toDelete: (item: T) -> R
) {
    // Sizes each map for its list; the capacity is never below 16.
    val oldMap = LinkedHashMap<String?, T>(CapacityUtils.mapCapacity(
        CollectionSizes.collectionSizeOrDefault(oldList, 10)
    ).coerceAtLeast(16))
    val oldElement = oldList.iterator()

    while (oldElement.hasNext()) {
        val element = oldElement.next()
        // When several items share an id, the later one replaces the earlier, so only the last
        // survives. All null-id old items collapse into one key that the loop below skips.
        oldMap.put(getDataId(element), element)
    }

    val newMap = LinkedHashMap<String?, T>(CapacityUtils.mapCapacity(
        CollectionSizes.collectionSizeOrDefault(newList, 10)
    ).coerceAtLeast(16))
    val newElement = newList.iterator()

    while (newElement.hasNext()) {
        val element = newElement.next()
        newMap.put(getDataId(element), element)
    }

    val processedUpdates = oldMap.entries.iterator()

    while (processedUpdates.hasNext()) {
        val entry = processedUpdates.next()
        val id = entry.key
        val oldMetadata = entry.value
        if (id != null) {
            val newMetadata = newMap.get(id)

            // An update is built from the new item and a delete from the old one; for example, old
            // ids {a, b} and new {a} give update(new a) and then delete(old b).
            val update = if (newMetadata != null) {
                toUpdate(newMetadata)
            }
            else {
                toDelete(oldMetadata)
            }

            ops.add(update)
        }
    }

    // Null ids are checked on newList itself, not on newMap, so every id-less new item gets its
    // own insert, each carrying the same value.
    val attachmentsWithInvalidId = ArrayList<T>()
    val invalidIdElement = newList.iterator()

    while (invalidIdElement.hasNext()) {
        val element = invalidIdElement.next()
        if (getDataId(element) == null) {
            attachmentsWithInvalidId.add(element)
        }
    }

    val invalidIdElementIterator = attachmentsWithInvalidId.iterator()

    while (invalidIdElementIterator.hasNext()) {
        val attachment = invalidIdElementIterator.next()
        ops.add(toInsert(attachment, value))
    }
}
