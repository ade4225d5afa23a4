// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

import java.util.Iterator;

public class PersistentVector {
    public int size() {
        return 0;
    }

    public abstract static class AbstractItr implements Iterator {
        @Override
        public Object next() {
            throw new UnsupportedOperationException();
        }
    }
}
