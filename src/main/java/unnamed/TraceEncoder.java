/*
 * Singleton encoder for trace records; class initialization registers four proto field
 * descriptors, tags 1 to 4, each with the default policy.
 */
package unnamed;

import java.io.IOException;

public final class TraceEncoder implements ObjectEncoder {
    public static final TraceEncoder INSTANCE = new TraceEncoder();

    static {
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(1, DefaultPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(2, DefaultPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(3, DefaultPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(4, DefaultPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        TraceRecord record = (TraceRecord) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }
}
