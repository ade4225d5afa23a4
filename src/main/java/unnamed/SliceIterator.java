/*
 * offset counts from the view's start, and each call recomputes end minus start. Elements are read
 * straight from the source array at start plus offset: with start 2 and end 5 it yields elements
 * 2, 3 and 4, then stops.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the elements of a list range.
 */
public final class SliceIterator implements Iterator {
    public final SubListView view;
    public int offset;

    public SliceIterator(SubListView view) {
        this.view = view;
        this.offset = 0;
    }

    @Override
    public final boolean hasNext() {
        return offset < view.end() - view.start();
    }

    @Override
    public final Object next() {
        if (offset >= view.end() - view.start()) {
            throw new NoSuchElementException();
        }
        Object element = view.source.elements[view.start() + offset];
        offset++;
        return element;
    }

    @Override
    public final void remove() {
        // Removal always throws, so elements can only be read through this iterator.
        throw new UnsupportedOperationException();
    }
}
