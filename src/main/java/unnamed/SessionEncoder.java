/*
 * Encoder singleton for EncodedSession values. Its static block builds three field configurations
 * under SessionFieldTag when the class initializes, and encode always throws.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();

    static {
        // Field numbers 1 through 3 are built in order, each with the DEFAULT policy, and the
        // built results are not kept.
        ConfigRegistry.build(ProtoDescriptor.annotate(SessionFieldTag.class, new ProtoField(1, DefaultPolicy.DEFAULT)));
        ConfigRegistry.build(ProtoDescriptor.annotate(SessionFieldTag.class, new ProtoField(2, DefaultPolicy.DEFAULT)));
        ConfigRegistry.build(ProtoDescriptor.annotate(SessionFieldTag.class, new ProtoField(3, DefaultPolicy.DEFAULT)));
    }

    public SessionEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        EncodedSession session = (EncodedSession) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        // Always fails; the casts above only check the argument types.
        throw null;
    }
}
