/*
 * Implements a random-access list backed by an object array plus a live element count, and grows
 * the array through CapacityMath.grow when it is full. Every mutator calls checkMutable first,
 * then does a bounds check through checkIndex or its own range test, and bumps modCount. equals
 * and hashCode follow the List contract, with a by-index fast path for other random-access lists.
 * copyWithCapacity makes a mutable copy whose array has a chosen length.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class GrowableArrayList<E> extends MutabilityAwareList<E> implements RandomAccess {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Shared empty list, built with the mutability flag set to false over the shared empty array.
     */
    public static final GrowableArrayList EMPTY_LIST = new GrowableArrayList<>(EMPTY_ARRAY, 0, false);

    /**
     * Only the slots below count hold elements; the array may be longer than count.
     */
    public Object[] elements;

    public int count;

    /**
     * Starts over the shared zero-length array, so the first add always grows it.
     */
    public GrowableArrayList() {
        this(EMPTY_ARRAY, 0, true);
    }

    @Override
    public final void add(int index, Object element) {
        checkMutable();
        // An index equal to count is allowed and appends at the end.
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException(IndexMessages.format(count, index, (byte) 13, "Index:", ", Size:"));
        }
        int newIndex = index + 1;
        Object[] currentElements = elements;
        int capacity = currentElements.length;
        // With spare room, the tail shifts right in place. For example, with count 3 and capacity
        // 5, adding at 1 moves slots 1..2 to 2..3.
        if (count < capacity) {
            System.arraycopy(currentElements, index, currentElements, newIndex, count - index);
        } else {
            // When the array is full, the head and the shifted tail are copied into a larger
            // array, leaving the target slot free for the write below.
            Object[] newElements = new Object[CapacityMath.grow(capacity, 3, 2, 1, 10)];
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, newIndex, count - index);
            elements = newElements;
        }
        elements[index] = element;
        count++;
        modCount++;
    }

    @Override
    public final boolean add(Object element) {
        checkMutable();
        int currentSize = count;
        int elementsLength = elements.length;
        // A full array, including the initial empty one, grows before the element is written at
        // count.
        if (currentSize == elementsLength) {
            int newLength = CapacityMath.grow(elementsLength, 3, 2, 1, 10);
            elements = Arrays.copyOf(elements, newLength);
        }
        elements[count++] = element;
        modCount++;
        return true;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= count) {
            throw new IndexOutOfBoundsException(IndexMessages.format(count, i, (byte) 13, "Index:", ", Size:"));
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof List)) {
            return false;
        }
        // Lists without RandomAccess fall back to the superclass comparison.
        if (!(object instanceof RandomAccess)) {
            return super.equals(object);
        }
        List list2 = (List) object;
        int size = this.count;
        if (size != list2.size()) {
            return false;
        }
        // Another GrowableArrayList is read straight from its array, which skips get and its
        // bounds check.
        if (object instanceof GrowableArrayList) {
            GrowableArrayList growableArrayList = (GrowableArrayList) object;
            for (int index = 0; index < size; ++index) {
                if (!this.elements[index].equals(growableArrayList.elements[index])) {
                    return false;
                }
            }
        } else {
            for (int index = 0; index < size; ++index) {
                if (!this.elements[index].equals(list2.get(index))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final E get(int index) {
        checkIndex(index);
        return (E) elements[index];
    }

    @Override
    public final int hashCode() {
        int size = this.count;
        int h = 1;
        for (int idx = 0; idx < size; ++idx) {
            // For example, element hashes 1 and 2 give (1*31+1)*31+2 = 994.
            h = h * 31 + elements[idx].hashCode();
        }
        return h;
    }

    @Override
    public final Object remove(int index) {
        checkMutable();
        checkIndex(index);
        Object result = elements[index];
        int size = count;
        // Removing the last element needs no shift; only count drops.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        count--;
        modCount++;
        return result;
    }

    @Override
    public final Object set(int index, Object element) {
        checkMutable();
        checkIndex(index);
        Object previous = elements[index];
        elements[index] = element;
        modCount++;
        return previous;
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final ProtoList copyWithCapacity(int i) {
        ProtoList copy;
        // The requested capacity must hold all current elements, otherwise
        // IllegalArgumentException is thrown. A capacity of 0 is possible only for an empty list
        // and reuses the shared empty array.
        if (i >= count) {
            Object[] newElements = i == 0 ? EMPTY_ARRAY : Arrays.copyOf(elements, i);
            copy = new GrowableArrayList<>(newElements, count, true);
        } else {
            throw new IllegalArgumentException();
        }
        return copy;
    }

    public GrowableArrayList(Object[] objArr, int i, boolean z) {
        super(z);
        elements = objArr;
        count = i;
    }
}
