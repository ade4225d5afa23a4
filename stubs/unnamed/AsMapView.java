// Stand-in for Guava's AbstractMapBasedMultimap.AsMap.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Entries come straight from the delegate map, unlike Guava, whose entries wrap each value
 * collection.
 */
public final class AsMapView extends AbstractMap {
    public final MapMultimapImpl multimap;
    public final Map delegate;

    public AsMapView(MapMultimapImpl multimap, Map delegate) {
        this.multimap = multimap;
        this.delegate = delegate;
    }

    @Override
    public Set entrySet() {
        return delegate.entrySet();
    }
}
