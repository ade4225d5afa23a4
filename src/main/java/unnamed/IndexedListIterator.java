/*
 * Walks an IndexedList from index 0 upward. It reads list.size() on every call, so a list that
 * grows or shrinks during the walk is seen at once.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator implements Iterator {
    public final IndexedList list;
    public int i;

    public IndexedListIterator(IndexedList list) {
        this.list = list;
        this.i = 0;
    }

    @Override
    public final boolean hasNext() {
        return i < list.size();
    }

    @Override
    public final Object next() {
        if (i >= list.size()) {
            int i = this.i;
            // The capacity is the index's digit count plus 21, the length of the prefix: index 3
            // gives 22.
            StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 21);
            sb.append("Out of bounds index: ");
            sb.append(i);
            throw new NoSuchElementException(sb.toString());
        }
        IndexedList list = this.list;
        // The post-increment reads at the old index and then advances.
        return list.get(this.i++);
    }
}
