// Stand-in for protobuf-lite FieldSet element writing (MapEntryLite) (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class UnknownFieldSet {
    /**
     * Handles only strings and messages; protobuf's FieldSet writes every field type.
     */
    public static void writeField(CodedOutput output, MessageField type, int number, Object value) throws IOException {
        if (type == MessageField.STRING) {
            output.writeString(number, (String) value);
        } else {
            output.writeMessage(number, (SerializableMessage) value);
        }
    }

    public static int computeFieldSize(MessageField type, int number, Object value) {
        int size = type == MessageField.STRING ? ((String) value).getBytes(StandardCharsets.UTF_8).length : ((SerializableMessage) value).getSerializedSize();
        return CodedOutput.varintSize32(number << 3) + CodedOutput.varintSize32(size) + size;
    }
}
