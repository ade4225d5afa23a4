// Stand-in for protobuf-lite GeneratedMessageLite (size and CodedOutputStream writing) (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;

public interface GeneratedMessageBase {
    int getSerializedSize();

    void serializeTo(CodedOutput output) throws IOException;
}
