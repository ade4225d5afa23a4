/*
 * An immutable set that holds exactly one non-null element. Its size, membership, hash, iteration
 * and string form all come from that element.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableSet<E> extends ImmutableSetImpl {
    public final transient E element;

    public SingletonImmutableSet(E e) {
        // Calling getClass() throws NullPointerException for a null element, so the set cannot
        // hold null.
        e.getClass();
        this.element = e;
    }

    @Override
    public final ImmutableListView<E> asList() {
        return ImmutableListView.of(this.element);
    }

    @Override
    public final int copyIntoArray(int i, Object[] objArr) {
        // Writes the element at index i and returns i + 1, the next free slot, so copies into the
        // same array can be chained.
        objArr[i] = this.element;
        return i + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int hashCode() {
        // Returns the element's hash, which matches the set rule that a set's hash is the sum of
        // its elements' hashes.
        return this.element.hashCode();
    }

    @Override
    public final ReadOnlyIterator singletonIterator() {
        return new SingleElementIterator<>(this.element);
    }

    @Override
    public final Iterator iterator() {
        return singletonIterator();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        // For example, a set holding 7 prints as "[7]".
        return "[" + this.element.toString() + "]";
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
