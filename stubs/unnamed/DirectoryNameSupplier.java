// Stand-in for a supplier of a directory name (library fragment; only the members its callers use).
package unnamed;

import java.util.function.Supplier;

public final class DirectoryNameSupplier implements Supplier<Object> {
    public final ProtoFileLocator owner;
    public final ByteString2 name;

    public DirectoryNameSupplier(ProtoFileLocator owner, ByteString2 name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object get() {
        return new String(name.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
