/*
 * Provides one shared encoder instance for EventRecord values and, on class load, registers two
 * ProtoFieldTag entries through ProtoDescriptor.entry, tagged 1 and 2 with the default policy.
 */
package unnamed;

import java.io.IOException;

public final class RecordEncoderRegistry implements ObjectEncoder {
    public static final RecordEncoderRegistry INSTANCE = new RecordEncoderRegistry();

    static {
        Class<ProtoFieldTag> tagType = ProtoFieldTag.class;
        DefaultPolicy policy = DefaultPolicy.DEFAULT;
        ConfigRegistry.register(ProtoDescriptor.entry(tagType, new ProtoField(1, policy)));
        Class<ProtoFieldTag> tagType2 = ProtoFieldTag.class;
        DefaultPolicy policy2 = DefaultPolicy.DEFAULT;
        ConfigRegistry.register(ProtoDescriptor.entry(tagType2, new ProtoField(2, policy2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Any argument types other than EventRecord and EncodingContext fail at these casts with
        // ClassCastException.
        EventRecord record = (EventRecord) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
