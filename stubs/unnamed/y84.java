// Stand-in for Guava's RegularImmutableSet (shortened name y84).
package unnamed;

import java.util.Iterator;

public final class y84 extends ImmutableSetImpl {
    public static final y84 m = new y84(new Object[0], 0, new Object[0], 0, 0);

    public final Object[] elements;
    public final int hash;
    public final int size;

    /**
     * Ignores table and mask, which Guava's RegularImmutableSet keeps for hash lookup in contains.
     */
    public y84(Object[] elements, int hash, Object[] table, int mask, int size) {
        this.elements = elements;
        this.hash = hash;
        this.size = size;
    }

    @Override
    public ReadOnlyIterator singletonIterator() {
        return new ReadOnlyIterator() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public Object next() {
                return elements[index++];
            }
        };
    }

    @Override
    public Iterator iterator() {
        return singletonIterator();
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
