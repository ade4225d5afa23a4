/*
 * A message type with a boolean flag and a presence bit field. It uses the same selector dispatch
 * as the other message types, where an integer selector returns an initialization marker, schema
 * info, a new instance, a wrapper, the default instance or a lazily created parser. The static
 * block builds and registers the default instance when the class loads, and getFlag reads the flag
 * directly.
 */
package unnamed;

public final class ProtoMessage extends CoreHandle implements ProtoMessageOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private boolean flag_;

    @Override
    public final Object dynamicMethod(int i) {
        // For example, i = 6 (ordinal 5) returns the shared default instance, while i = 5 (ordinal
        // 4) returns a new wrapper around it rather than the default itself.
        int ordinal = i - 1;
        if (ordinal != 0) {
            if (ordinal == 2) {
                return new MessageInfoImpl(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            } else if (ordinal == 3) {
                return new ProtoMessage();
            } else {
                if (ordinal == 4) {
                    return new DescriptorWrapper(DEFAULT_INSTANCE);
                }
                if (ordinal == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (ordinal == 6) {
                    MessageParser messageParser = PARSER;
                    // Double-checked locking. The volatile field lets later calls skip the lock,
                    // and the re-read under the class lock keeps the parser unique.
                    if (messageParser == null) {
                        synchronized (ProtoMessage.class) {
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
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        CoreHandle.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * On the default instance this is false, which is Java's default for a boolean field.
     */
    public final boolean getFlag() {
        return this.flag_;
    }
}
