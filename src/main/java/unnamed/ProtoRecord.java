/*
 * Lite protobuf message with a name string, a flag and a repeated item list, all starting empty or
 * default. dynamicMethod answers requests by index counted from 1: 1 returns 1, 3 returns the
 * message info, 4 a new instance, 5 a builder, 6 the shared default and 7 the parser. The static
 * block registers the default instance under this class.
 */
package unnamed;

public final class ProtoRecord extends CoreHandle implements LiteMessage {
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private boolean flag_;
    private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();
    private String name_ = "";
    private ProtoList items_ = GrowableArrayList.EMPTY_LIST;

    public final String getName() {
        return this.name_;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Indexes are shifted down by one, so i = 1 reaches case 0 and i = 7 reaches the parser
        // case.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new MessageInfoImpl(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ItemType.class, ""});
            case 3:
                return new ProtoRecord();
            case 4:
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile field lets other threads see the parser
                // only once it is fully built, and the lock ensures it is created once.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ProtoRecord.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
        }
    }

    static {
        CoreHandle.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
    }
}
