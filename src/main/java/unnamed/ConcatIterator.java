/*
 * Iterates two iterators in turn and turns each element into a StringValue. The first must yield
 * Integers, written as decimal text, and the second must yield Strings.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ConcatIterator implements Iterator {
    public final Iterator first;
    public final Iterator second;

    public ConcatIterator(ContextStore contextStore, Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean hasNext() {
        if (this.first.hasNext()) {
            return true;
        }
        return this.second.hasNext();
    }

    @Override
    public final Object next() {
        if (this.first.hasNext()) {
            // For example, first yielding 7 and second yielding "a" gives StringValue("7") and
            // then StringValue("a"). Any other element type throws ClassCastException.
            return new StringValue(Integer.toString(((Integer) this.first.next()).intValue()));
        } else if (this.second.hasNext()) {
            return new StringValue((String) this.second.next());
        } else {
            throw new NoSuchElementException();
        }
    }
}
