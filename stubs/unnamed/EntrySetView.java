// Stand-in for Guava's AbstractMapBasedMultimap entries view.
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class EntrySetView extends AbstractSet {
    public final MapMultimapImpl multimap;
    public final Map map;

    public EntrySetView(MapMultimapImpl multimap, Map map) {
        this.multimap = multimap;
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        // Guava's multimap entries yield each key-value pair instead.
        return map.entrySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
