// Stand-in for protobuf-lite AbstractProtobufList (library fragment; only the members its callers use).
package unnamed;

import java.util.AbstractList;

public abstract class MutabilityAwareList<E> extends AbstractList<Object> implements ProtoList {
    private boolean isMutable;

    public MutabilityAwareList(boolean isMutable) {
        this.isMutable = isMutable;
    }

    @Override
    public final boolean isModifiable() {
        return isMutable;
    }

    public final void checkMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
