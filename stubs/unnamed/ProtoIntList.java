// Stand-in for protobuf-lite Internal.IntList (library fragment; only the members its callers use).
package unnamed;

public interface ProtoIntList {
    int getInt(int index);

    int size();
}
