/*
 * A message type with a single list field that starts as the shared empty list. Its behaviour is
 * reached through dynamicMethod, where an integer selector returns an initialization marker,
 * schema info, a new instance, a builder, the default instance or a lazily created parser. The
 * static block creates and registers the default instance when the class loads.
 */
package unnamed;

public final class ProtoListMessage extends CoreHandle implements ProtoMessageOrBuilder {
    private static final ProtoListMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private ProtoList items = GrowableArrayList.EMPTY_LIST;

    @Override
    public final Object dynamicMethod(int i) {
        // Selectors start at 1. For example, i = 1 becomes ordinal 0 and returns the byte 1, and i
        // = 7 becomes ordinal 6 and returns the parser.
        int ordinal = i - 1;
        if (ordinal != 0) {
            if (ordinal == 2) {
                return new MessageInfoImpl(DEFAULT_INSTANCE, "", new Object[]{""});
            } else if (ordinal == 3) {
                return new ProtoListMessage();
            } else {
                if (ordinal == 4) {
                    return new WrappedCoreSession(DEFAULT_INSTANCE);
                }
                if (ordinal == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (ordinal == 6) {
                    // Double-checked locking. The volatile read skips the lock once PARSER is set,
                    // and the second read inside the class lock stops two threads from each
                    // creating a parser.
                    MessageParser messageParser = PARSER;
                    if (messageParser == null) {
                        synchronized (ProtoListMessage.class) {
                            messageParser = PARSER;
                            if (messageParser == null) {
                                messageParser = new LazyParser(DEFAULT_INSTANCE);
                                PARSER = messageParser;
                            }
                        }
                    }
                    return messageParser;
                }
                throw null;
            }
        } else {
            return (byte) 1;
        }
    }

    static {
        ProtoListMessage protoListMessage = new ProtoListMessage();
        DEFAULT_INSTANCE = protoListMessage;
        CoreHandle.registerDefaultInstance(ProtoListMessage.class, protoListMessage);
    }
}
