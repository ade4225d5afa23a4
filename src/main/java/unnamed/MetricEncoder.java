/*
 * Singleton encoder for metric records; class initialization registers three proto field
 * descriptors, tags 1 to 3, each with the default policy.
 */
package unnamed;

import java.io.IOException;

public final class MetricEncoder implements ObjectEncoder {
    public static final MetricEncoder INSTANCE = new MetricEncoder();

    static {
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(1, DefaultPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(2, DefaultPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(3, DefaultPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts throw ClassCastException unless given a metric record and an encoding context.
        MetricRecord record = (MetricRecord) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }
}
