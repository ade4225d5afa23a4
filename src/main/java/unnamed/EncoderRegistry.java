/*
 * Encoder singleton for EncodedRecord values; its static block registers one annotated tag
 * numbered 1.
 */
package unnamed;

import java.io.IOException;

public final class EncoderRegistry implements ObjectEncoder {
    public static final EncoderRegistry INSTANCE = new EncoderRegistry();

    static {
        // Runs once during class initialization, after INSTANCE is created because that field is
        // declared first.
        ConfigRegistry.build(ConfigRegistry.annotate(ProtobufTag.class, new ProtobufTagAnnotation(1, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        EncodedRecord record = (EncodedRecord) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        // Always fails; the casts above only check the argument types.
        throw null;
    }
}
