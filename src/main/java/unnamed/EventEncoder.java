/*
 * Encoder singleton for EncodedEvent values. Its static block builds four field configurations
 * under EventFieldTag when the class initializes, and encode always throws.
 */
package unnamed;

import java.io.IOException;

public final class EventEncoder implements ObjectEncoder {
    public static final EventEncoder INSTANCE = new EventEncoder();

    static {
        // Field numbers 1 through 4 are built in order, each with the DEFAULT policy, and the
        // built results are not kept.
        ConfigRegistry.build(ConfigBuilder.annotate(EventFieldTag.class, new FieldConfig(1, ClientInfoPolicy.DEFAULT)));
        ConfigRegistry.build(ConfigBuilder.annotate(EventFieldTag.class, new FieldConfig(2, ClientInfoPolicy.DEFAULT)));
        ConfigRegistry.build(ConfigBuilder.annotate(EventFieldTag.class, new FieldConfig(3, ClientInfoPolicy.DEFAULT)));
        ConfigRegistry.build(ConfigBuilder.annotate(EventFieldTag.class, new FieldConfig(4, ClientInfoPolicy.DEFAULT)));
    }

    public EventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        EncodedEvent event = (EncodedEvent) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        // Always fails; the casts above only check the argument types.
        throw null;
    }
}
