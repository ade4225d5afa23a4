/*
 * Singleton encoder for experiment records; class initialization registers three proto field
 * descriptors, tags 1 to 3, each with the default policy.
 */
package unnamed;

import java.io.IOException;

public final class ExperimentEncoder implements ObjectEncoder {
    public static final ExperimentEncoder INSTANCE = new ExperimentEncoder();

    static {
        // Static initializers run in source order, so these registrations happen once, after
        // INSTANCE is assigned, during class initialization.
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(1, DefaultPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(2, DefaultPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptor.create(ProtoTagAnnotation.class, new ProtoField(3, DefaultPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        ExperimentRecord record = (ExperimentRecord) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }
}
