/*
 * Iterator over a PersistentVector that reports further elements while its index is below the size
 * read at construction.
 */
package unnamed;

public final class ElementIterator extends PersistentVector.AbstractItr {
    public final PersistentVector owner;
    public int index;
    public final int size;

    public ElementIterator(PersistentVector persistentVector) {
        this.owner = persistentVector;
        this.index = 0;
        // The size is read once, so hasNext keeps using this count for the whole iteration.
        this.size = persistentVector.size();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }
}
