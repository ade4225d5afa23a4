/*
 * Gives a multimap lazily built, cached entry-set and map views, and defines its equality, hash
 * and text through the map view. entrySet and asMap each build their view once from the concrete
 * MapMultimapImpl's backingMap and return the cached instance after that. The cache fields are
 * transient, so a deserialized object rebuilds them on first use.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap implements MultiMapping {

    public transient KeyCollectionView keySetView;
    public transient EntrySetView entrySetCache;
    public transient AsMapView mapCache;

    public AbstractMultimap() {
    }

    @Override
    public final Set entrySet() {
        final EntrySetView cache = entrySetCache;
        if (cache != null) return cache;

        // The cast requires the concrete type to be MapMultimapImpl; any other subclass gets a
        // ClassCastException here and in asMap.
        MapMultimapImpl mapMultiMap = (MapMultimapImpl) this;
        return entrySetCache = new EntrySetView(mapMultiMap, mapMultiMap.backingMap);
    }

    @Override
    public final Map asMap() {
        final AsMapView cache = mapCache;
        if (cache != null) return cache;

        MapMultimapImpl mapMultiMap = (MapMultimapImpl) this;
        return mapCache = new AsMapView(mapMultiMap, mapMultiMap.backingMap);
    }

    @Override
    public final boolean equals(final Object object) {
        if (object == this)
            return true;

        // Any MultiMapping can compare equal, whatever its class, as long as the two map views are
        // equal.
        if (!(object instanceof MultiMapping))
            return false;

        return asMap().equals(((MultiMapping) object).asMap());
    }

    @Override
    public final int hashCode() {
        return ((AsMapView) asMap()).delegate.hashCode();
    }

    @Override
    public final String toString() {
        return ((AsMapView) asMap()).delegate.toString();
    }

    public AbstractMultimap(final int unused) {
    }
}
