/*
 * Singleton encoder whose class initialization registers eight configurations with ConfigRegistry,
 * one for each ProtobufTagAnnotation tag from 1 to 8, all for MessageTypeMarker with the default
 * encoding policy.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoderSchemaRegistrar implements ObjectEncoder {
    public static final ValueEncoderSchemaRegistrar INSTANCE;

    @Override
    public final void encode(final Object object, final Object object2) throws IOException {
        final ObjectEncoder value = (ObjectEncoder) object;
        final EncodingContext context = (EncodingContext) object2;
        throw null;
    }

    static {
        // INSTANCE exists before any registration, and the block runs once, on the first
        // initialization of the class, such as the first read of INSTANCE.
        INSTANCE = new ValueEncoderSchemaRegistrar();
        final Class<MessageTypeMarker> class1 = MessageTypeMarker.class;
        final EncodingPolicy encodingPolicy = EncodingPolicy.DEFAULT;
        // Each step builds the tag annotation, wraps it with configFor for MessageTypeMarker and
        // registers the result, in ascending tag order; tags are consecutive, so the next one
        // would be 9.
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(1, encodingPolicy)));
        final EncodingPolicy encodingPolicy2 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(2, encodingPolicy2)));
        final EncodingPolicy encodingPolicy3 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(3, encodingPolicy3)));
        final EncodingPolicy encodingPolicy4 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(4, encodingPolicy4)));
        final EncodingPolicy encodingPolicy5 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(5, encodingPolicy5)));
        final EncodingPolicy encodingPolicy6 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(6, encodingPolicy6)));
        final EncodingPolicy encodingPolicy7 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(7, encodingPolicy7)));
        final EncodingPolicy encodingPolicy8 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(8, encodingPolicy8)));
    }
}
