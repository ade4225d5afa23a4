/*
 * Read-only bidirectional list iterator over an ImmutableListView. A single cursor moves across
 * positions 0 to size. add and set are rejected.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ListElementIterator extends IteratorBase implements ListIterator {

    public final ImmutableListView list;
    public final int size;
    public int cursor;

    public ListElementIterator(ImmutableListView list, int index) {
        super(3);
        // The size is captured once, so bounds checks use the length at construction time.
        int size = list.size();
        // The start index may equal size, which places the cursor after the last element.
        IndexChecks.checkPositionIndex(index, size);
        this.size = size;
        this.cursor = index;
        this.list = list;
    }

    public final Object getElement(int index) {
        return list.get(index);
    }

    @Override
    @Deprecated
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        // Returns the element at the cursor, then advances it: with index 2 and size 5, this
        // returns element 2 and leaves cursor at 3.
        return getElement(cursor++);
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back first, so calling previous right after next returns that same element again.
        return getElement(--cursor);
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start.
        return cursor - 1;
    }

    @Override
    @Deprecated
    public final void set(Object o) {
        throw new UnsupportedOperationException();
    }
}
