// Stand-in for protobuf-lite IntArrayList (library fragment; only the members its callers use).
package unnamed;

public final class ArrayProtoIntList implements ProtoIntList {
    public static final ArrayProtoIntList EMPTY = new ArrayProtoIntList(new int[0]);
    private final int[] values;

    public ArrayProtoIntList(int[] values) {
        this.values = values;
    }

    @Override
    public int getInt(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
