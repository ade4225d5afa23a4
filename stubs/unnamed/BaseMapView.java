// Stand-in for Guava's Maps.IteratorBasedAbstractMap.
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The entry set is always empty, unlike Guava's, which iterates the map's entries.
 */
public abstract class BaseMapView<K, V> extends AbstractMap<K, V> {
    @Override
    public boolean containsKey(Object key) {
        return get(key) != null;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return Collections.emptySet();
    }
}
