/*
 * Defines a message type built on CoreHandle whose default instance is registered with CoreHandle
 * when the class loads. Presence of some fields is tracked by bits in bitField, and message-typed
 * getters substitute their types' default instances for null. dynamicMethod serves the default
 * instance, builders, new instances, message info and a lazily created shared parser, selected by
 * an operation code.
 */
package unnamed;

import java.util.List;

public final class SettingsMessage2 extends CoreHandle implements MessageLite
{
    private static volatile MessageParser PARSER;
    private static final ListConverter INT_ITEM_CONVERTER = new SettingsItemConverter();
    private static final SettingsMessage2 DEFAULT_INSTANCE = new SettingsMessage2();
    /**
     * Presence bits are 1 for bytesValue, 8 for longValue and 0x10 for detail; setLongValue(5)
     * turns a bitField of 0 into 8, which hasDetail still reads as absent.
     */
    private int bitField;
    private boolean firstFlag;
    private long longValue;
    private DetailMessage detail;
    private boolean secondFlag;
    private boolean thirdFlag;
    private ExtraMessage extra;
    private ByteString2 bytesValue = ByteString2.EMPTY;
    private String textValue = "";
    private ProtoList items = GrowableArrayList.EMPTY_LIST;
    /**
     * Starts out as the same empty list object as items.
     */
    private ProtoList otherItems = items;
    private ProtoIntList intItems = ArrayProtoIntList.EMPTY;

    static {
        CoreHandle.registerDefaultInstance(SettingsMessage2.class, DEFAULT_INSTANCE);
    }

    public static SettingsBuilder newBuilder() {
        return (SettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SettingsMessage2 defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getTextValue() {
        return textValue;
    }

    public final long getLongValue() {
        return longValue;
    }

    public final ProtoList getItems() {
        return items;
    }

    public final ProtoList getOtherItems() {
        return otherItems;
    }

    public final List getConvertedIntItems() {
        // Builds a new ConvertedList over intItems with the shared converter on each call.
        return new ConvertedList<>(intItems, INT_ITEM_CONVERTER);
    }

    public final boolean hasDetail() {
        return (bitField & 0x10) != 0;
    }

    public final DetailMessage getDetail() {
        final DetailMessage detail = this.detail;
        // Never returns null: an unset detail reads as DetailMessage's default instance, so
        // hasDetail, not this getter, tells whether a detail was set.
        return detail == null ? DetailMessage.getDefaultInstance() : detail;
    }

    public final boolean getSecondFlag() {
        return secondFlag;
    }

    public final boolean getThirdFlag() {
        return thirdFlag;
    }

    public final ExtraMessage getExtra() {
        final ExtraMessage extra = this.extra;
        return extra == null ? ExtraMessage.getDefaultInstance() : extra;
    }

    public final void setLongValue(final long longValue) {
        bitField |= 8;
        this.longValue = longValue;
    }

    // The operation code selects which object is returned.
    @Override
    public final Object dynamicMethod(final int n) {
        // Codes are shifted down by one: 7 yields the parser, 6 the default instance, 5 a builder,
        // 4 a fresh instance, 3 the message info and 1 the byte 1; any other code reaches the
        // default branch.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 6: {
                final MessageParser parser = SettingsMessage2.PARSER;
                // Double-checked creation: the volatile PARSER is checked again under the class
                // lock, so concurrent first callers all receive the same LazyParser.
                if (parser == null) {
                    MessageParser created;
                    synchronized (SettingsMessage2.class) {
                        created = SettingsMessage2.PARSER;
                        if (created == null) {
                            created = new LazyParser(SettingsMessage2.DEFAULT_INSTANCE);
                            SettingsMessage2.PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            }
            case 5: {
                return SettingsMessage2.DEFAULT_INSTANCE;
            }
            case 4: {
                return new SettingsBuilder(SettingsMessage2.DEFAULT_INSTANCE);
            }
            case 3: {
                return new SettingsMessage2();
            }
            case 2: {
                final Object[] objects = {"", "", "", "", "", "", "", "", ValueVerifier.INSTANCE, "", "", "", ""};
                return new MessageInfoImpl(SettingsMessage2.DEFAULT_INSTANCE, "", objects);
            }
            case 0: {
                return (byte)1;
            }
        }
    }

    public final boolean hasBytesValue() {
        return (bitField & 1) != 0;
    }

    public final ByteString2 getBytesValue() {
        return bytesValue;
    }

    public final boolean getFirstFlag() {
        return firstFlag;
    }
}
