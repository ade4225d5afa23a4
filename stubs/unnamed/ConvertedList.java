// Stand-in for protobuf-lite Internal.ListAdapter (library fragment; only the members its callers use).
package unnamed;

import java.util.AbstractList;

public final class ConvertedList<T> extends AbstractList<T> {
    private final ProtoIntList list;
    private final ListConverter converter;

    public ConvertedList(ProtoIntList list, ListConverter converter) {
        this.list = list;
        this.converter = converter;
    }

    @Override
    public T get(int index) {
        return (T) converter.convert(list.getInt(index));
    }

    @Override
    public int size() {
        return list.size();
    }
}
