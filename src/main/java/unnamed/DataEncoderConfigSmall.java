/*
 * Provides a shared encoder instance for the client-info type. Its static block registers three
 * field descriptors, with tags 1 to 3 under the default client-info policy, once when the class
 * loads.
 */
package unnamed;

import java.io.IOException;

public final class DataEncoderConfigSmall implements ObjectEncoder {
    public static final DataEncoderConfigSmall INSTANCE = new DataEncoderConfigSmall();

    static {
        ClientInfoPolicy clientInfoPolicy = ClientInfoPolicy.DEFAULT;
        ProtoRegistry.register(DescriptorFactory.createDescriptor(ClientInfo.class, new FieldConfig(1, clientInfoPolicy)));
        ClientInfoPolicy clientInfoPolicy2 = ClientInfoPolicy.DEFAULT;
        ProtoRegistry.register(DescriptorFactory.createDescriptor(ClientInfo.class, new FieldConfig(2, clientInfoPolicy2)));
        ClientInfoPolicy clientInfoPolicy3 = ClientInfoPolicy.DEFAULT;
        ProtoRegistry.register(DescriptorFactory.createDescriptor(ClientInfo.class, new FieldConfig(3, clientInfoPolicy3)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Casting first means an argument of the wrong type fails with ClassCastException before
        // anything else runs.
        EncodableClientEvent event = (EncodableClientEvent) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }
}
