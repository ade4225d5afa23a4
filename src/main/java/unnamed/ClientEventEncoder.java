/*
 * Singleton encoder for client event records; class initialization registers two field
 * configurations, tags 1 and 2, each with the default client info policy.
 */
package unnamed;

import java.io.IOException;

public final class ClientEventEncoder implements ObjectEncoder {
    public static final ClientEventEncoder INSTANCE = new ClientEventEncoder();

    static {
        ConfigRegistry.register(ConfigBuilder.create(TagAnnotation.class, new FieldConfig(1, ClientInfoPolicy.DEFAULT)));
        ConfigRegistry.register(ConfigBuilder.create(TagAnnotation.class, new FieldConfig(2, ClientInfoPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both casts throw ClassCastException unless the arguments are a client event record and
        // an encoding context.
        ClientEventRecord record = (ClientEventRecord) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }
}
