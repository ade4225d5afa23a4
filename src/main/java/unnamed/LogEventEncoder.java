/*
 * Singleton encoder for log event records; class initialization registers one field configuration,
 * tag 1, with the default client info policy.
 */
package unnamed;

import java.io.IOException;

public final class LogEventEncoder implements ObjectEncoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();

    static {
        ConfigRegistry.register(ConfigBuilder.create(TagAnnotation.class, new FieldConfig(1, ClientInfoPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        LogEventRecord record = (LogEventRecord) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }
}
