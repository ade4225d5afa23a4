// Stand-in for protobuf-lite LazyStringList (library fragment; only the members its callers use).
package unnamed;

import java.util.List;

public interface LazyStringCollection extends List {
    List<?> getUnderlyingElements();

    void addByteString(ByteString2 element);
}
