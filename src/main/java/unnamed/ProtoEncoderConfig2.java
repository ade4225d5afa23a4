/*
 * An encoder singleton whose class initialisation registers two ProtoDescriptors for ClientInfo,
 * with field numbers 1 and 2 and DefaultPolicy.DEFAULT.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEncoderConfig2 implements ObjectEncoder {
    public static final ProtoEncoderConfig2 INSTANCE = new ProtoEncoderConfig2();

    @Override
    public final void encode(Object obj, Object encodingContext) throws IOException {
        ClientPayload value = (ClientPayload) obj;
        EncodingContext context = (EncodingContext) encodingContext;
        throw null;
    }

    static {
        // Runs once, when the class is initialised, and after INSTANCE is assigned, because static
        // initialisers run in textual order. Each registration annotates ClientInfo with one
        // ProtoField.
        Class<ClientInfo> targetClass = ClientInfo.class;

        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        ProtoField field1 = new ProtoField(1, policy);
        ConfigRegistry.register(ProtoDescriptor.annotate(targetClass, field1));

        Class<ClientInfo> targetClass2 = ClientInfo.class;

        DefaultPolicy policy2 = DefaultPolicy.DEFAULT;
        ProtoField field2 = new ProtoField(2, policy2);
        ConfigRegistry.register(ProtoDescriptor.annotate(targetClass2, field2));
    }
}
