// Stand-in for Guava's Iterators.singletonIterator.
package unnamed;

public final class SingleElementIterator<E> extends ReadOnlyIterator {
    public final E element;
    public boolean done;

    public SingleElementIterator(E element) {
        this.element = element;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) {
            throw new java.util.NoSuchElementException();
        }
        done = true;
        return element;
    }
}
