/*
 * Object encoder for ValueObject whose class initialization registers field descriptors with
 * ConfigRegistry. Static initializers run in textual order, so INSTANCE exists before the
 * registrations run, and they all complete once, when the class is first initialized.
 */
package unnamed;

import java.io.IOException;

public final class EncoderRegistrar2 implements ObjectEncoder {
    public static final EncoderRegistrar2 INSTANCE = new EncoderRegistrar2();

    static {
        // Six descriptors are registered. All are for MessageTypeMarker and use DEFAULT policy,
        // and they differ only in their tags, 1 through 6. The local variable names don't change
        // which class is described.
        final Class<MessageTypeMarker> classEventCodes = MessageTypeMarker.class;
        ConfigRegistry.register(ConfigRegistry.describe(classEventCodes, new ProtobufTagAnnotation(1, EncodingPolicy.DEFAULT)));


        final Class<MessageTypeMarker> classMessageType = MessageTypeMarker.class;
        ConfigRegistry.register(ConfigRegistry.describe(classMessageType, new ProtobufTagAnnotation(2, EncodingPolicy.DEFAULT)));


        final Class<MessageTypeMarker> classSDKPlatform = MessageTypeMarker.class;
        ConfigRegistry.register(ConfigRegistry.describe(classSDKPlatform, new ProtobufTagAnnotation(3, EncodingPolicy.DEFAULT)));


        final Class<MessageTypeMarker> classMessagingClientEvent = MessageTypeMarker.class;
        ConfigRegistry.register(ConfigRegistry.describe(classMessagingClientEvent, new ProtobufTagAnnotation(4, EncodingPolicy.DEFAULT)));


        final Class<MessageTypeMarker> classMessagingClientEventExtension = MessageTypeMarker.class;
        ConfigRegistry.register(ConfigRegistry.describe(classMessagingClientEventExtension, new ProtobufTagAnnotation(5, EncodingPolicy.DEFAULT)));


        final Class<MessageTypeMarker> classTrackedSessionState = MessageTypeMarker.class;
        ConfigRegistry.register(ConfigRegistry.describe(classTrackedSessionState, new ProtobufTagAnnotation(6, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(final Object object, final Object object1) throws IOException {
        ValueObject value = (ValueObject) object;
        EncodingContext dataEncoderContext = (EncodingContext) object1;

        throw null;
    }
}
