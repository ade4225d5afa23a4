/*
 * An encoder singleton whose static block registers two SessionProtoDescriptors for SessionEvent,
 * with field numbers 1 and 2 and SessionFieldPolicy.DEFAULT.
 */
package unnamed;

import java.io.IOException;

public final class RequestEncoder implements ObjectEncoder {

    public static final RequestEncoder INSTANCE;

    static {
        // INSTANCE is assigned first in the static block, so it exists before the registrations
        // run; the registrations happen once, when the class is initialised.
        INSTANCE = new RequestEncoder();
        Class<SessionEvent> objClass = SessionEvent.class;
        SessionFieldPolicy defaultPolicy = SessionFieldPolicy.DEFAULT;
        SessionProtoField field1 = new SessionProtoField(1, defaultPolicy);
        ConfigRegistry.register(SessionProtoDescriptor.annotate(objClass, field1));

        Class<SessionEvent> objClass2 = SessionEvent.class;
        SessionFieldPolicy defaultPolicy2 = SessionFieldPolicy.DEFAULT;
        SessionProtoField policy2 = new SessionProtoField(2, defaultPolicy2);
        ConfigRegistry.register(SessionProtoDescriptor.annotate(objClass2, policy2));
    }

    @Override
    public final void encode(Object obj, Object encodingContext) throws IOException {

        SessionPayload value = (SessionPayload)obj;
        EncodingContext context = (EncodingContext)encodingContext;
        throw null;
    }
}
