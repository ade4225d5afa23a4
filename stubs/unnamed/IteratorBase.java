// Stand-in for Guava's UnmodifiableListIterator.
package unnamed;

public abstract class IteratorBase extends ReadOnlyIterator {
    public IteratorBase(int kind) {
    }
}
