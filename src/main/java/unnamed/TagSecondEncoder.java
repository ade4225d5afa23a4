/*
 * Singleton encoder for a three-field payload type. Its static block builds field descriptors
 * tagged 1, 2 and 3, each with the default encoding policy, when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class TagSecondEncoder implements ObjectEncoder {
    /**
     * One shared instance with no per-call state serves every caller.
     */
    public static final TagSecondEncoder INSTANCE = new TagSecondEncoder();

    static {
        FieldDescriptor.build(FieldDescriptor.withProperty(ProtobufTag.class, new ProtobufTagAnnotation(1, EncodingPolicy.DEFAULT)));
        FieldDescriptor.build(FieldDescriptor.withProperty(ProtobufTag.class, new ProtobufTagAnnotation(2, EncodingPolicy.DEFAULT)));
        FieldDescriptor.build(FieldDescriptor.withProperty(ProtobufTag.class, new ProtobufTagAnnotation(3, EncodingPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        // Callers must pass a ThreeFieldPayload and an EncodingContext; any other type fails these
        // casts.
        ThreeFieldPayload payload = (ThreeFieldPayload) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
