/*
 * Object encoder for EncodedRecord whose class initialization registers two field configs for
 * ClientInfo with ConfigRegistry, with tags 1 and 2 and DEFAULT policy for both. The registrations
 * run once, after INSTANCE is created.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEncoderRegistrar2 implements ObjectEncoder {
    public static final ProtoEncoderRegistrar2 INSTANCE = new ProtoEncoderRegistrar2();

    static {
        final Class<ClientInfo> classClientInfo = ClientInfo.class;

        ConfigRegistry.register(ConfigBuilder.build(classClientInfo, new FieldConfig(1, ClientInfoPolicy.DEFAULT)));

        ConfigRegistry.register(ConfigBuilder.build(ClientInfo.class, new FieldConfig(2, ClientInfoPolicy.DEFAULT)));
    }

    @Override
    public final void encode(final Object object, final Object object1) throws IOException {
        EncodedRecord record = (EncodedRecord) object;
        EncodingContext dataEncoderContext = (EncodingContext) object1;

        throw null;
    }
}
