// Stand-in for Guava's ImmutableCollection (shortened name bm3).
package unnamed;

import java.util.AbstractCollection;

public abstract class bm3 extends AbstractCollection {
    public static final Object[] d = new Object[0];

    public bm3(int kind) {
    }

    public int copyIntoArray(int offset, Object[] dst) {
        for (Object element : this) {
            dst[offset++] = element;
        }
        return offset;
    }

    public boolean isPartialView() {
        return false;
    }

    public abstract ReadOnlyIterator singletonIterator();

    /**
     * Returns itself; Guava substitutes a serialized form of the elements.
     */
    public Object writeReplace() {
        return this;
    }
}
