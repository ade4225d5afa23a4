// Stand-in for Guava's ImmutableList (the fragments also call it s54, CompactImmutableList and IndexedList).
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;

public abstract class ImmutableListView<E> extends AbstractList<E> {
    public static final ListElementIterator e = new ListElementIterator(m(0, new Object[0]), 0);

    public ImmutableListView(int kind) {
    }

    /**
     * Accepts a null element, unlike Guava's ImmutableList.of, which throws NullPointerException.
     */
    public static <E> ImmutableListView<E> of(E element) {
        return m(1, new Object[] {element});
    }

    public static <E> ImmutableListView<E> m(int size, Object[] elements) {
        final Object[] array = Arrays.copyOf(elements, size);
        return new ImmutableListView<E>(0) {
            @Override
            public E get(int index) {
                return (E) array[index];
            }

            @Override
            public int size() {
                return array.length;
            }
        };
    }

    @Override
    public ImmutableListView<E> subList(int fromIndex, int toIndex) {
        return m(toIndex - fromIndex, Arrays.copyOfRange(toArray(), fromIndex, toIndex));
    }

    public ImmutableListView<E> reverse() {
        return new ReverseImmutableList(this);
    }
}
