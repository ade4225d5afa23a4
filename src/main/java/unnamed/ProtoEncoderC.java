/*
 * Singleton encoder for a six-field payload type. Its static block builds field descriptors tagged
 * 1 through 6, each with the default policy, when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEncoderC implements ObjectEncoder {
    /**
     * The single shared instance holds no per-call state, so one encoder serves every caller.
     */
    public static final ProtoEncoderC INSTANCE = new ProtoEncoderC();

    static {
        FieldDescriptor.build(DescriptorSupport.withProperty(FieldTag.class, new FieldConfig(1, ClientInfoPolicy.DEFAULT)));
        FieldDescriptor.build(DescriptorSupport.withProperty(FieldTag.class, new FieldConfig(2, ClientInfoPolicy.DEFAULT)));
        FieldDescriptor.build(DescriptorSupport.withProperty(FieldTag.class, new FieldConfig(3, ClientInfoPolicy.DEFAULT)));
        FieldDescriptor.build(DescriptorSupport.withProperty(FieldTag.class, new FieldConfig(4, ClientInfoPolicy.DEFAULT)));
        FieldDescriptor.build(DescriptorSupport.withProperty(FieldTag.class, new FieldConfig(5, ClientInfoPolicy.DEFAULT)));
        FieldDescriptor.build(DescriptorSupport.withProperty(FieldTag.class, new FieldConfig(6, ClientInfoPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        // Callers must pass a SixFieldPayload and an EncodingContext; any other type fails these
        // casts.
        SixFieldPayload payload = (SixFieldPayload) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
