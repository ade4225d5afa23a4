/*
 * Lite protobuf-style message holding a title, data bytes, a label, an enabled flag, a timestamp
 * and two repeated lists. Setters record presence in bitField0: title 1, data 2, label 4, enabled
 * 8, timestamp 16. List adders copy an unmodifiable list before their first write. dynamicMethod
 * answers runtime requests for the default instance, a new instance, a builder, schema info and a
 * lazily created parser.
 */
package unnamed;

public final class SettingsMessage extends CoreHandle implements LiteMessage {
    /**
     * Created and registered when the class loads, so the runtime can find the default instance by
     * class.
     */
    private static final SettingsMessage DEFAULT_INSTANCE;
    /**
     * volatile makes the double-checked creation in dynamicMethod publish a fully built parser to
     * other threads.
     */
    private static volatile MessageParser PARSER = null;
    /**
     * Presence bits for the singular fields; only hasData reads them here, checking bit 2.
     */
    private int bitField0;
    private boolean enabled_;
    private ProtoList entries_;
    private ByteString2 data_;
    private String label_;
    private long timestamp_;
    private String title_;
    private ProtoList tags_;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        CoreHandle.registerDefaultInstance(SettingsMessage.class, settingsMessage);
    }

    /**
     * Defaults are empty strings, ByteString2.EMPTY and the same EMPTY_LIST object for both lists
     * in every instance.
     */
    public SettingsMessage() {
        String str = "";
        this.title_ = str;
        ByteString2 byteString2 = ByteString2.EMPTY;
        this.data_ = byteString2;
        this.label_ = str;
        GrowableArrayList growableArrayList = GrowableArrayList.EMPTY_LIST;
        this.entries_ = growableArrayList;
        this.tags_ = growableArrayList;
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final String getLabel() {
        return this.label_;
    }

    public final ProtoList getEntries() {
        return this.entries_;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final void setTitle(String str) {
        // getClass makes a null title throw NullPointerException before any state changes; the
        // other string setters do the same.
        str.getClass();
        this.bitField0 |= 1;
        this.title_ = str;
    }

    public final void setData(ByteStringImpl data) {
        data.getClass();
        this.bitField0 |= 2;
        this.data_ = data;
    }

    public final void setLabel(String str) {
        str.getClass();
        this.bitField0 |= 4;
        this.label_ = str;
    }

    public final void addEntry(SettingsEntry entry) {
        ProtoList protoList = this.entries_;
        // Because the constructor shares one EMPTY_LIST object, writes go to a mutable copy
        // whenever isModifiable is false, leaving the shared list untouched.
        if (!protoList.isModifiable()) {
            this.entries_ = ProtoListUtil.mutableCopy(protoList);
        }
        this.entries_.add(entry);
    }

    public final void addTag(String str) {
        str.getClass();
        ProtoList protoList = this.tags_;
        if (!protoList.isModifiable()) {
            this.tags_ = ProtoListUtil.mutableCopy(protoList);
        }
        this.tags_.add(str);
    }

    public final void setEnabled(boolean z) {
        // Presence is recorded even when the value written is false.
        this.bitField0 |= 8;
        this.enabled_ = z;
    }

    public final void setTimestamp(long j) {
        this.bitField0 |= 16;
        this.timestamp_ = j;
    }

    @Override // unnamed.CoreHandle
    public final Object dynamicMethod(int i) {
        // The requested code is shifted down by one. Example: 7 gives case 6, the parser; 1 gives
        // case 0, the byte 1; 2 and any unlisted code reach the default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", "", SettingsEntry.class, "", "", ""};
                SettingsMessage settingsMessage = DEFAULT_INSTANCE;
                return new MessageInfoImpl(settingsMessage, "", objArr);
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (SettingsMessage.class) {
                        // The field is read again inside the lock, so two racing threads still
                        // create only one LazyParser.
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    public final String getTitle() {
        return this.title_;
    }

    /**
     * True only after setData has been called, even when the data set was empty.
     */
    public final boolean hasData() {
        return (this.bitField0 & 2) != 0;
    }

    public final ByteString2 getData() {
        return this.data_;
    }
}
