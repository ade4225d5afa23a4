/*
 * Shared ObjectEncoder instance for rx5 messages; loading the class registers two tag descriptors
 * under MessageTypeMarker.
 */
package unnamed;

import java.io.IOException;

public final class TwoFieldEncoder implements ObjectEncoder {
    /**
     * INSTANCE is created first and the static block runs after it, in text order, once per class
     * initialization.
     */
    public static final TwoFieldEncoder INSTANCE = new TwoFieldEncoder();

    static {
        // Descriptors for fields 1 and 2 are built when the class loads, both with EncodingPolicy.DEFAULT.
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(1, EncodingPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.describe(MessageTypeMarker.class, new ProtobufTagAnnotation(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object any, Object encodingContext) throws IOException {
        rx5 message = (rx5) any;
        EncodingContext encodingContext2 = (EncodingContext) encodingContext;
        throw null;
    }
}
