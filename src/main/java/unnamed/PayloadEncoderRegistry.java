/*
 * Provides one shared encoder instance for EventPayload values. When the class loads, it registers
 * five ProtobufTag configuration entries numbered 1 to 5, each with the default encoding policy.
 */
package unnamed;

import java.io.IOException;

public final class PayloadEncoderRegistry implements ObjectEncoder {
    public static final PayloadEncoderRegistry INSTANCE = new PayloadEncoderRegistry();

    static {
        // Static initializers run in textual order, so INSTANCE already exists when these
        // registrations run; the five pairs share one class and one policy and differ only in the
        // tag number.
        Class<ProtobufTag> tagType = ProtobufTag.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.entry(tagType, new ProtobufTagAnnotation(1, policy)));
        Class<ProtobufTag> tagType2 = ProtobufTag.class;
        EncodingPolicy policy2 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.entry(tagType2, new ProtobufTagAnnotation(2, policy2)));
        Class<ProtobufTag> tagType3 = ProtobufTag.class;
        EncodingPolicy policy3 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.entry(tagType3, new ProtobufTagAnnotation(3, policy3)));
        Class<ProtobufTag> tagType4 = ProtobufTag.class;
        EncodingPolicy policy4 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.entry(tagType4, new ProtobufTagAnnotation(4, policy4)));
        Class<ProtobufTag> tagType5 = ProtobufTag.class;
        EncodingPolicy policy5 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.entry(tagType5, new ProtobufTagAnnotation(5, policy5)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts require an EventPayload and an EncodingContext, and any other argument type
        // fails here with ClassCastException.
        EventPayload payload = (EventPayload) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
