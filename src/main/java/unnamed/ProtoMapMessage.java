/*
 * A message type with one map field from strings to map entry values. It uses the same selector
 * dispatch as the other message types and adds read access with a fallback and copy-on-write
 * access for changes. The map starts as the shared empty map, and getMutableMap replaces it with a
 * mutable copy the first time it is needed, so writes go to this message's own map.
 */
package unnamed;

public final class ProtoMapMessage extends CoreHandle implements ProtoMessageOrBuilder {
    private static final ProtoMapMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private ProtoMap map = ProtoMap.EMPTY;

    @Override
    public final Object dynamicMethod(int i) {
        int ordinal = i - 1;
        if (ordinal != 0) {
            if (ordinal == 2) {
                // Unlike the list message, the schema info also carries the descriptor for the
                // key-value pair of the map.
                return new MessageInfoImpl(DEFAULT_INSTANCE, "", new Object[]{"", PairDescriptors.pairDescriptor});
            } else if (ordinal == 3) {
                return new ProtoMapMessage();
            } else {
                if (ordinal == 4) {
                    // Ordinal 4, from selector 5, returns a builder seeded with the default
                    // instance.
                    return new ProtoMapBuilder(DEFAULT_INSTANCE);
                }
                if (ordinal == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (ordinal == 6) {
                    MessageParser messageParser = PARSER;
                    // Double-checked locking on a volatile field, so at most one parser is created
                    // even when threads race.
                    if (messageParser == null) {
                        synchronized (ProtoMapMessage.class) {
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
        ProtoMapMessage protoMapMessage = new ProtoMapMessage();
        DEFAULT_INSTANCE = protoMapMessage;
        CoreHandle.registerDefaultInstance(ProtoMapMessage.class, protoMapMessage);
    }

    public static ProtoMapMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final MapEntryValue getOrDefault(String str, MapEntryValue defaultValue) {
        // Calling getClass() on the key throws NullPointerException for a null key before the
        // lookup runs.
        str.getClass();
        MapEntryValue value = (MapEntryValue) this.map.get(str);
        // Both a missing key and a key mapped to null return the given default.
        return value != null ? value : defaultValue;
    }

    public final ProtoMap getMutableMap() {
        // Copies only while the current map is immutable, as the initial empty map is. After that,
        // calls return the same mutable map without copying again.
        if (!this.map.isMutable) {
            this.map = this.map.mutableCopy();
        }
        return this.map;
    }
}
