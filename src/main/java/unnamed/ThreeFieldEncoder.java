/*
 * Shared ObjectEncoder instance for ey3 messages; loading the class registers field descriptors
 * under MessageTypeMarker.
 */
package unnamed;

import java.io.IOException;

/**
 * Descriptors for fields 1, 2 and 3 are built when the class loads, each with EncodingPolicy.DEFAULT.
 */
public final class ThreeFieldEncoder implements ObjectEncoder {
    /**
     * Static initializers run in text order, so INSTANCE exists before the registrations below
     * run, and both happen once, when the class is first initialized.
     */
    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    static {
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(1, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(2, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ey3 message = (ey3) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
