/*
 * Base for immutable sets, with a factory that removes duplicates and picks the smallest form: the
 * shared empty set y84.m, a SingletonImmutableSet, or a hash-table-backed y84. construct probes an
 * open-addressed table, packs the distinct elements to the front of the caller's array and sums
 * their hash codes for y84. equals compares hash codes first only when both sides are y84, and
 * asList builds its list view once and then reuses it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSetImpl extends bm3 implements Set {
    public static final int INITIAL_SLOT = 0;
    public transient ImmutableListView asListCache;

    public ImmutableSetImpl() {
        super(2);
    }

    public static ImmutableSetImpl construct(int i, Object... objArr) {
        if (i == 0) {
            return y84.m;
        }
        if (i != 1) {
            int slot2Size = chooseTableSize(i);
            Object[] objArr2 = new Object[slot2Size];
            // Table sizes are powers of two, so masking with size minus one maps any hash to a
            // valid slot.
            int i3 = slot2Size - 1;
            int i4 = 0;
            int i5 = 0;
            for (int i6 = 0; i6 < i; i6++) {
                Object obj = objArr[i6];
                if (obj == null) {
                    throw new NullPointerException(u2.c(i6, "at index "));
                }
                int iHashCode = obj.hashCode();
                // Spread the hash before probing the open-addressed table.
                int iC = (int) (Integer.rotateLeft((int) (iHashCode * -862048943L), 15) * 461845907L);
                while (true) {
                    int i7 = iC & i3;
                    Object obj2 = objArr2[i7];
                    if (obj2 == null) {
                        // The caller's array is overwritten in place: distinct elements are packed
                        // into its first i4 slots in first-seen order, and the rest is nulled
                        // below.
                        objArr[i4] = obj;
                        objArr2[i7] = obj;
                        // Raw hash codes, not the spread ones, are summed, matching the Set
                        // contract that a set's hash is the sum of its elements' hashes.
                        i5 += iHashCode;
                        i4++;
                        break;
                    }
                    if (obj2.equals(obj)) {
                        break;
                    }
                    // Linear probing: when a different element holds the slot, the next slot is
                    // tried, while an equal element is dropped as a duplicate.
                    iC++;
                }
            }
            Arrays.fill(objArr, i4, i, null);
            if (i4 == 1) {
                Object obj3 = objArr[0];
                java.util.Objects.requireNonNull(obj3);
                return new SingletonImmutableSet(obj3);
            }
            // Rebuild with a smaller table when duplicates shrank the set enough. For example, 8
            // inputs with 2 distinct give table sizes 16 and 4, and 4 < 8 triggers a rebuild.
            if (chooseTableSize(i4) < slot2Size / 2) {
                return construct(i4, objArr);
            }
            if (i4 <= 0) {
                objArr = Arrays.copyOf(objArr, i4);
            }
            return new y84(objArr, i5, objArr2, i3, i4);
        }
        Object obj4 = objArr[0];
        java.util.Objects.requireNonNull(obj4);
        return new SingletonImmutableSet(obj4);
    }

    public static int chooseTableSize(int i) {
        int iMax = Math.max(i, 2);
        if (iMax < 751619276) {
            // Picks the smallest power of two that is at most 70% full. For 5 elements this gives
            // 8, since 5.6 >= 5. For 6 elements 8 is too small (5.6 < 6), so the result is 16.
            int iHighestOneBit = Integer.highestOneBit(iMax - 1) << 1;
            while (iHighestOneBit * 0.7d < iMax) {
                iHighestOneBit <<= 1;
            }
            return iHighestOneBit;
        }
        // Larger inputs get the maximum table of 2^30 slots, and 2^30 or more elements throws.
        if (iMax < 1073741824) {
            return 1073741824;
        }
        throw new IllegalArgumentException("collection too large");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof ImmutableSetImpl) && isHashCodeFast() && ((ImmutableSetImpl) obj).isHashCodeFast() && hashCode() != obj.hashCode()) {
            return false;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // containsAll may throw NullPointerException or ClassCastException from the other
                // set; either one counts as not equal.
                if (size() == set.size() && containsAll(set)) {
                    return true;
                }
            } catch (NullPointerException | ClassCastException e) {
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return h13.c(this);
    }

    public boolean isHashCodeFast() {
        return this instanceof y84;
    }

    public ImmutableListView asList() {
        ImmutableListView asList = this.asListCache;
        if (asList == null) {
            asList = createAsList();
            this.asListCache = asList;
        }
        return asList;
    }

    public ImmutableListView createAsList() {
        Object[] elements = toArray(bm3.d);
        ListElementIterator unused = ImmutableListView.e;
        return ImmutableListView.m(elements.length, elements);
    }
}
