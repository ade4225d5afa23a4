// Stand-in for protobuf-lite InvalidProtocolBufferException (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;

public final class ProtoParseException extends IOException {
    public ProtoParseException(String message) {
        super(message);
    }
}
