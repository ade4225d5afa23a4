/*
 * Singleton ObjectEncoder for EncodedMessage values. Class initialization builds two field
 * descriptors, for field numbers 1 and 2, both with the default integer encoding.
 */
package unnamed;

import java.io.IOException;

public final class EncoderRegistrar implements ObjectEncoder {
    public static final EncoderRegistrar INSTANCE = new EncoderRegistrar();

    static {
        Class<ProtoField> fieldType = ProtoField.class;
        IntEncoding encoding = IntEncoding.DEFAULT;
        // Each descriptor wraps a single ProtoField annotation carrying its field number and
        // encoding.
        FieldDescriptors.create(AnnotationMaps.singleton(fieldType, new ProtoFieldImpl(1, encoding)));
        Class<ProtoField> secondFieldType = ProtoField.class;
        IntEncoding secondEncoding = IntEncoding.DEFAULT;
        FieldDescriptors.create(AnnotationMaps.singleton(secondFieldType, new ProtoFieldImpl(2, secondEncoding)));
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The casts come first, so a value or context of the wrong type throws ClassCastException.
        EncodedMessage message = (EncodedMessage) value;
        EncodingContext encoderContext = (EncodingContext) context;
        // Always fails with a NullPointerException.
        throw null;
    }
}
