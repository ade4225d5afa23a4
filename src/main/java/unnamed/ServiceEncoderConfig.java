/*
 * An encoder singleton whose class initialisation registers one ProtoDescriptor for ClientInfo,
 * with field number 1 and DefaultPolicy.DEFAULT.
 */
package unnamed;

import java.io.IOException;

public final class ServiceEncoderConfig implements ObjectEncoder {
    public static final ServiceEncoderConfig INSTANCE = new ServiceEncoderConfig();

    @Override
    public final void encode(Object obj, Object encodingContext) throws IOException {
        ClientTypePayload value = (ClientTypePayload) obj;
        EncodingContext context = (EncodingContext) encodingContext;
        throw null;
    }

    static {
        // Runs once, when the class is initialised, and after INSTANCE is set, because static
        // initialisers run in textual order.
        Class<ClientInfo> targetClass = ClientInfo.class;

        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        ProtoField field = new ProtoField(1, policy);
        ConfigRegistry.register(ProtoDescriptor.annotate(targetClass, field));
    }
}
