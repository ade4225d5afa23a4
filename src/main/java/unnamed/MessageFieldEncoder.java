/*
 * Shared encoder whose class initializer registers, in ProtoRegistry, a descriptor for
 * ProtoFieldSpec with field number 1 and the default encoding mode.
 */
package unnamed;

import java.io.IOException;

public final class MessageFieldEncoder implements ObjectEncoder {
    public static final MessageFieldEncoder INSTANCE = new MessageFieldEncoder();

    static
    {
        // The registration runs once, when the class is first initialized.
        ProtoField field1 = new ProtoField(1, EncodingMode.DEFAULT);
        ProtoRegistry.register(ProtoDescriptor.of(ProtoFieldSpec.class, field1));
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final EncodedMessage value = (EncodedMessage)o;
        final EncodingContext ctx = (EncodingContext)o2;
        // always fails with a NullPointerException
        throw null;
    }
}
