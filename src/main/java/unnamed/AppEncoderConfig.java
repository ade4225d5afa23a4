/*
 * Singleton encoder for track messages. Its static block registers field descriptors for proto
 * tags 1 to 5, each built against SessionEvent with the default policy. The registration runs
 * once, when the class first loads, before INSTANCE can be used.
 */
package unnamed;

import java.io.IOException;

public final class AppEncoderConfig implements ObjectEncoder {
    /**
     * The class holds no state, so this one shared instance serves every caller.
     */
    public static final AppEncoderConfig INSTANCE = new AppEncoderConfig();

    // Registers a descriptor for each proto tag.
    static {
        ConfigRegistry.register(DescriptorFactory.describe(SessionEvent.class, new ProtoField(1, DefaultPolicy.DEFAULT)));
        ConfigRegistry.register(DescriptorFactory.describe(SessionEvent.class, new ProtoField(2, DefaultPolicy.DEFAULT)));
        ConfigRegistry.register(DescriptorFactory.describe(SessionEvent.class, new ProtoField(3, DefaultPolicy.DEFAULT)));
        ConfigRegistry.register(DescriptorFactory.describe(SessionEvent.class, new ProtoField(4, DefaultPolicy.DEFAULT)));
        ConfigRegistry.register(DescriptorFactory.describe(SessionEvent.class, new ProtoField(5, DefaultPolicy.DEFAULT)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        // Passing any other message or context type throws ClassCastException.
        TrackMessage message = (TrackMessage) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
