// Stand-in for Guava's RangeMap.
package unnamed;

import java.util.Map;

public interface RangeMapping<K extends Comparable<?>, V> {
    Map<Interval<K>, V> asMap();
}
