// Stand-in for protobuf-lite MessageLite (size and stream writing) (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface SerializableMessage {
    int getSerializedSize();

    void writeTo(OutputStream outputStream) throws IOException;
}
