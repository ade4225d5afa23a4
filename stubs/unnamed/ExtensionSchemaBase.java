// Stand-in for protobuf-lite ExtensionSchema (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchemaBase<T> {
    public abstract void checkKey(Map.Entry entry);

    public abstract ExtensionFieldSet<T> getExtensions(Object message);

    public abstract ExtensionFieldSet<T> getMutableExtensions(Object message);

    public abstract boolean isExtensionContainer(MessageLite message);

    public abstract void clearExtensions(Object message);

    public abstract void serializeField(Map.Entry entry) throws IOException;
}
