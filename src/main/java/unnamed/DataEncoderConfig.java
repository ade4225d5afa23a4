/*
 * Provides a shared encoder instance. Its class initialization registers five field descriptors
 * for the same marker type in the proto registry, with tags 1 through 5 and the default encoding
 * policy. The registrations run once, when the class is first loaded, so they are in place before
 * INSTANCE can be reached.
 */
package unnamed;

import java.io.IOException;

public final class DataEncoderConfig implements ObjectEncoder {
    public static final DataEncoderConfig INSTANCE = new DataEncoderConfig();

    static {
        // Each registration builds its own descriptor. The numbers 1 to 5 passed to the annotation
        // are the field tags.
        EncodingPolicy encodingPolicy = EncodingPolicy.DEFAULT;
        ProtoRegistry.register(ProtoRegistry.createDescriptor(MessageTypeMarker.class, new ProtobufTagAnnotation(1, encodingPolicy)));
        EncodingPolicy encodingPolicy2 = EncodingPolicy.DEFAULT;
        ProtoRegistry.register(ProtoRegistry.createDescriptor(MessageTypeMarker.class, new ProtobufTagAnnotation(2, encodingPolicy2)));
        EncodingPolicy encodingPolicy3 = EncodingPolicy.DEFAULT;
        ProtoRegistry.register(ProtoRegistry.createDescriptor(MessageTypeMarker.class, new ProtobufTagAnnotation(3, encodingPolicy3)));
        EncodingPolicy encodingPolicy4 = EncodingPolicy.DEFAULT;
        ProtoRegistry.register(ProtoRegistry.createDescriptor(MessageTypeMarker.class, new ProtobufTagAnnotation(4, encodingPolicy4)));
        EncodingPolicy encodingPolicy5 = EncodingPolicy.DEFAULT;
        ProtoRegistry.register(ProtoRegistry.createDescriptor(MessageTypeMarker.class, new ProtobufTagAnnotation(5, encodingPolicy5)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The arguments are cast to the event type and the encoding context first, so an argument
        // of the wrong type fails with ClassCastException.
        EncodableEvent event = (EncodableEvent) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }
}
