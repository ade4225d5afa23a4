/*
 * A read-only view that shows another immutable list in reverse order without copying it, mapping
 * index i to size − 1 − i on the forward list. Searches swap the first-match and last-match
 * lookups. Sublists are taken from the mirrored range and then reversed, and reversing the view
 * again returns the forward list.
 */
package unnamed;

public final class ReverseImmutableList extends ImmutableListView {
    public final transient ImmutableListView forward;

    public ReverseImmutableList(ImmutableListView forward) {
        super(1);
        this.forward = forward;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.forward.contains(obj);
    }

    @Override
    public final Object get(int i) {
        ImmutableListView forward = this.forward;
        // The index is checked against the forward size first. For example, with size 5, i = 1
        // reads forward index 3.
        IndexChecks.checkElementIndex(i, forward.size());
        return forward.get((forward.size() - 1) - i);
    }

    @Override
    public final int indexOf(Object obj) {
        ImmutableListView forward = this.forward;
        // The first match in reverse order is the last match going forward. For example, in [a, b,
        // a], the forward lastIndexOf(a) is 2, so indexOf returns 0.
        int lastIndexOf = forward.lastIndexOf(obj);
        if (lastIndexOf >= 0) {
            return forward.size() - 1 - lastIndexOf;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        ImmutableListView forward = this.forward;
        int indexOf = forward.indexOf(obj);
        if (indexOf >= 0) {
            return forward.size() - 1 - indexOf;
        }
        return -1;
    }

    @Override
    public final int size() {
        return this.forward.size();
    }

    @Override
    public final ImmutableListView subList(int i, int i2) {
        ImmutableListView forward = this.forward;
        IndexChecks.checkPositionIndexes(i, i2, forward.size());
        // The range [i, i2) maps to the forward range [size − i2, size − i). For example, with
        // size 5, subList(1, 3) takes forward [2, 4) and reverses it.
        return forward.subList(forward.size() - i2, forward.size() - i).reverse();
    }

    @Override
    public final ImmutableListView reverse() {
        return this.forward;
    }
}
