// Stand-in for protobuf-lite MapFieldLite (library fragment; only the members its callers use).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProtoMap extends LinkedHashMap {
    public static final ProtoMap EMPTY = new ProtoMap(false);
    public boolean isMutable;

    public ProtoMap(boolean isMutable) {
        this.isMutable = isMutable;
    }

    public ProtoMap mutableCopy() {
        ProtoMap copy = new ProtoMap(true);
        copy.putAll((Map) this);
        return copy;
    }
}
