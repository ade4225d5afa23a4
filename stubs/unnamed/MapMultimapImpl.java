// Stand-in for Guava's AbstractMapBasedMultimap.
package unnamed;

import java.util.Map;

public abstract class MapMultimapImpl extends AbstractMultimap {
    public Map backingMap;
}
