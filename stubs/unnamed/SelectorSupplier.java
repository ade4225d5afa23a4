// Stand-in for a supplier of a file name (library fragment; only the members its callers use).
package unnamed;

import java.util.function.Supplier;

public final class SelectorSupplier implements Supplier<Object> {
    public final int kind;
    public final ProtoFileLocator owner;
    public final String name;

    public SelectorSupplier(int kind, ProtoFileLocator owner, String name) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object get() {
        return name;
    }
}
