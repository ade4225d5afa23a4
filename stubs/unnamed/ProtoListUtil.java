// Stand-in for protobuf-lite Internal.mutableCopy (library fragment; only the members its callers use).
package unnamed;

public final class ProtoListUtil {
    public static ProtoList mutableCopy(ProtoList list) {
        int size = list.size();
        return list.copyWithCapacity(size == 0 ? 10 : size * 2);
    }
}
