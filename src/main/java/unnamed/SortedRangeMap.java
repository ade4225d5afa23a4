/*
 * Maps ranges to values, keeping the ranges free of overlap: put trims or splits any stored range
 * that the new one covers. Entries are keyed by lower bound in a TreeMap, so floor and lower
 * lookups find the range around a point. asMap gives a view keyed by whole intervals, and equals,
 * hashCode and toString go through that view or the stored entries.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class SortedRangeMap<K extends Comparable<?>, V> implements RangeMapping<K, V> {
    /**
     * Lower bound to its range entry; since put removes overlaps, one key per range start is
     * enough.
     */
    public final TreeMap<Bound<K>, RangeEntry<K, V>> entries = new TreeMap<>();

    /**
     * Pairs a stored interval with its value; the interval's lower bound is also its key in
     * entries.
     */
    public static final class RangeEntry<K extends Comparable<?>, V> extends AbstractMap.SimpleImmutableEntry<Interval<K>, V> {
        public RangeEntry() {
            super(null, null);
            throw null;
        }

        public RangeEntry(Interval<K> key, V value) {
            super(key, value);
        }
    }

    public final class RangeMapView extends BaseMapView<Interval<K>, V> {
        public final Iterable<Map.Entry<Interval<K>, V>> ranges;

        public RangeMapView(Collection collection) {
            this.ranges = collection;
        }

        @Override // unnamed.BaseMapView, java.util.AbstractMap, java.util.Map
        public boolean containsKey(Object obj) {
            // Values stored by put are non-null, so a null from get means the interval isn't
            // stored.
            return get(obj) != null;
        }

        @Override // java.util.AbstractMap, java.util.Map
        public V get(Object key) {
            if (key instanceof Interval) {
                Interval interval = (Interval) key;
                // Lookup by lower bound only; the full interval must also match, so a query
                // sharing just the start returns null.
                RangeEntry rangeEntry = (RangeEntry) SortedRangeMap.this.entries.get(interval.lower);
                if (rangeEntry != null && ((Interval) rangeEntry.getKey()).equals(interval)) {
                    return (V) rangeEntry.getValue();
                }
            }
            return null;
        }

        @Override // java.util.Map
        public int size() {
            // One entry per stored range, so the view's size is the range count.
            return SortedRangeMap.this.entries.size();
        }
    }

    @Override // unnamed.RangeMapping
    public final Map<Interval<K>, V> asMap() {
        return new RangeMapView(this.entries.values());
    }

    public final Map.Entry getEntry(Long key) {
        Bound.AtValue cut = new Bound.AtValue<>(key);
        // floorEntry finds the range with the greatest lower bound not above the key; only that
        // range can contain it.
        Map.Entry entry = ((TreeMap) this.entries).floorEntry(cut);
        if (entry != null) {
            Interval range = (Interval) ((RangeEntry) entry.getValue()).getKey();
            // The entry is returned only if the key is above the lower bound and not above the
            // upper bound; otherwise the point falls in a gap.
            if (range.lower.isLessThan(key) && !range.upper.isLessThan(key)) {
                return (Map.Entry) entry.getValue();
            }
        }
        return null;
    }

    // Trims ranges overlapping the new one before storing it; empty ranges are ignored.
    public final void put(Interval<K> range, V value) {
        Bound lower = range.lower;
        Bound upper = range.upper;
        // For an empty range the method returns without storing anything, and the value isn't
        // null-checked in that case.
        boolean equals = lower.equals(upper);
        Bound start = range.lower;
        if (!equals) {
            Objects.requireNonNull(value);
            boolean isEmpty = start.equals(upper);
            TreeMap map = this.entries;
            if (!isEmpty) {
                // Handles the range starting before the new one. Example: stored bounds 0 to 10
                // with A, put 3 to 6 with B: the tail 6 to 10 and the head 0 to 3 are stored with
                // A, then B at 3, leaving three ranges.
                Map.Entry entry = map.lowerEntry(start);
                if (entry != null) {
                    AbstractMap.SimpleImmutableEntry existing = (RangeEntry) entry.getValue();
                    if (((Interval) existing.getKey()).upper.compareTo(start) > 0) {
                        if (((Interval) existing.getKey()).upper.compareTo(upper) > 0) {
                            putRange(upper, ((Interval) existing.getKey()).upper, (V) ((RangeEntry) entry.getValue()).getValue());
                        }
                        // Storing the head at the old lower bound replaces the old entry in place.
                        putRange(((Interval) existing.getKey()).lower, start, (V) ((RangeEntry) entry.getValue()).getValue());
                    }
                }
                // Handles a range that starts inside the new one and ends past it. Example: stored
                // 4 to 9 with C, put 2 to 6: the piece 6 to 9 with C is kept, and the clear below
                // drops the entry at 4.
                Map.Entry entry1 = map.lowerEntry(upper);
                if (entry1 != null) {
                    AbstractMap.SimpleImmutableEntry existing = (RangeEntry) entry1.getValue();
                    if (((Interval) existing.getKey()).upper.compareTo(upper) > 0) {
                        putRange(upper, ((Interval) existing.getKey()).upper, (V) ((RangeEntry) entry1.getValue()).getValue());
                    }
                }
                // subMap excludes its upper key, so the tail pieces just stored at upper survive
                // the clear.
                map.subMap(start, upper).clear();
            }
            map.put(start, new RangeEntry<>(range, value));
        }
    }

    /**
     * Any entry already at this lower bound is replaced.
     */
    public final void putRange(Bound<K> lower, Bound<K> upper, V value) {
        RangeEntry rangeEntry = new RangeEntry<>(new Interval(lower, upper), value);
        this.entries.put(lower, rangeEntry);
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares with any RangeMapping through the interval-keyed views, so the concrete class
        // doesn't matter.
        if (obj instanceof RangeMapping) {
            return asMap().equals(((RangeMapping) obj).asMap());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return asMap().hashCode();
    }

    @Override
    public final String toString() {
        // Prints the range entries in lower-bound order.
        return this.entries.values().toString();
    }
}
