/*
 * Singleton encoder for protobuf messages. Its static block registers field descriptors for tags 1
 * to 6, each built from a ProtobufTagAnnotation with the default integer encoding. This runs once,
 * when the class first loads.
 */
package unnamed;

import java.io.IOException;

public final class ProtobufEncoderConfig implements ObjectEncoder {
    public static final ProtobufEncoderConfig INSTANCE = new ProtobufEncoderConfig();

    // Registers a descriptor for each proto tag.
    static {
        // Each descriptor pairs the marker type with a tag annotation. ProtobufTagAnnotation's
        // equals and hashCode compare tag and policy, so these six annotations are all distinct.
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(1, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(2, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(3, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(4, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(5, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(6, EncodingPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        ProtoMessage message = (ProtoMessage) value;
        // Passing any other message or context type throws ClassCastException.
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
