/*
 * Singleton encoder for a two-field payload type. Its static block builds field descriptors tagged
 * 1 and 2, each with the default encoding policy, when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class TagEncoder implements ObjectEncoder {
    public static final TagEncoder INSTANCE = new TagEncoder();

    static {
        FieldDescriptor.build(FieldDescriptor.withProperty(ProtobufTag.class, new ProtobufTagAnnotation(1, EncodingPolicy.DEFAULT)));
        FieldDescriptor.build(FieldDescriptor.withProperty(ProtobufTag.class, new ProtobufTagAnnotation(2, EncodingPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        // Callers must pass a TwoFieldPayload and an EncodingContext; any other type fails these
        // casts.
        TwoFieldPayload payload = (TwoFieldPayload) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
