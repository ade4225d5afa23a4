/*
 * Holds one shared encoder instance and, when the class is first initialized, registers seven
 * field configurations for ClientInfo with ConfigRegistry. Each registration builds a FieldConfig
 * with a tag from 1 to 7 and ClientInfoPolicy.DEFAULT through ConfigBuilder.forType.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEncoderConfig implements ObjectEncoder {
    public static final ProtoEncoderConfig INSTANCE;
    static {
        ProtoEncoderConfig obj = new ProtoEncoderConfig();
        INSTANCE = obj;
        Class<ClientInfo> cls = ClientInfo.class;
        // The seven calls differ only in the tag number passed to FieldConfig.
        ConfigRegistry.register(ConfigBuilder.forType(cls, new FieldConfig(1, ClientInfoPolicy.DEFAULT)));
        Class<ClientInfo> cls2 = ClientInfo.class;
        ConfigRegistry.register(ConfigBuilder.forType(cls2, new FieldConfig(2, ClientInfoPolicy.DEFAULT)));
        Class<ClientInfo> cls3 = ClientInfo.class;
        ConfigRegistry.register(ConfigBuilder.forType(cls3, new FieldConfig(3, ClientInfoPolicy.DEFAULT)));
        Class<ClientInfo> cls4 = ClientInfo.class;
        ConfigRegistry.register(ConfigBuilder.forType(cls4, new FieldConfig(4, ClientInfoPolicy.DEFAULT)));
        Class<ClientInfo> cls5 = ClientInfo.class;
        ConfigRegistry.register(ConfigBuilder.forType(cls5, new FieldConfig(5, ClientInfoPolicy.DEFAULT)));
        Class<ClientInfo> cls6 = ClientInfo.class;
        ConfigRegistry.register(ConfigBuilder.forType(cls6, new FieldConfig(6, ClientInfoPolicy.DEFAULT)));
        Class<ClientInfo> cls7 = ClientInfo.class;
        ConfigRegistry.register(ConfigBuilder.forType(cls7, new FieldConfig(7, ClientInfoPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        EncodingContext2 encodingContext2 = (EncodingContext2) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
