// Stand-in for protobuf-lite Internal.ProtobufList (library fragment; only the members its callers use).
package unnamed;

import java.util.List;

public interface ProtoList extends List<Object> {
    boolean isModifiable();

    ProtoList copyWithCapacity(int capacity);
}
