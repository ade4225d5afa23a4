/*
 * Singleton encoder whose class initialization registers two configurations with ConfigRegistry,
 * both for MessageTypeMarker, with ProtobufTagAnnotation tags 1 and 2 and the default encoding
 * policy.
 */
package unnamed;

import java.io.IOException;

public final class MessageValueSchemaRegistrar implements ObjectEncoder {
    public static final MessageValueSchemaRegistrar INSTANCE;

    @Override
    public final void encode(final Object object, final Object object2) throws IOException {
        final MessageValue value = (MessageValue) object;
        final EncodingContext context = (EncodingContext) object2;
        throw null;
    }

    static {
        // INSTANCE is created before the registrations, and the whole block runs once, when the
        // class is first initialized.
        INSTANCE = new MessageValueSchemaRegistrar();
        final Class<MessageTypeMarker> class1 = MessageTypeMarker.class;
        final EncodingPolicy encodingPolicy = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(1, encodingPolicy)));
        final EncodingPolicy encodingPolicy2 = EncodingPolicy.DEFAULT;
        ConfigRegistry.register(ConfigRegistry.configFor(class1, new ProtobufTagAnnotation(2, encodingPolicy2)));
    }
}
