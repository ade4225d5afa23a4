/*
 * A message type with three stored ints, read through getters that map the raw numbers to values
 * from 1 to 3. A single default instance is created and registered when the class loads. dispatch
 * returns a marker byte, message info, a new instance, a builder, the default instance or a shared
 * parser, depending on the operation code.
 */
package unnamed;

public final class ProtoRecord2 extends CoreHandle implements MessageLite {
    /**
     * Declared volatile so that the double-checked locking in dispatch publishes a fully built
     * parser to other threads.
     */
    private static volatile MessageParser PARSER;
    private static final ProtoRecord2 DEFAULT_INSTANCE;

    private int zzb;
    private int zze;
    private int zzf;
    private int zzg;

    static {
        ProtoRecord2 instance = new ProtoRecord2();
        DEFAULT_INSTANCE = instance;
        CoreHandle.registerDefault(ProtoRecord2.class, instance);
    }

    @Override
    public final Object dispatch(int i) {
        // Codes are shifted by one: i = 1 returns byte 1, 3 returns message info, 4 a new
        // instance, 5 a builder, 6 the default instance and 7 the parser.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", KindVerifier.INSTANCE, "", ModeVerifier.INSTANCE, "", StatusVerifier.INSTANCE};
                ProtoRecord2 defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfoImpl(defaultInstance, "", objArr);
            case 3:
                return new ProtoRecord2();
            case 4:
                return new ProtoRecord2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The first read takes no lock; the second read inside the lock stops two threads
                // from each creating a parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoRecord2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    /**
     * A forNumber result of 0 is reported as 1.
     */
    public final int getKind() {
        int number = KindMapping.forNumber(zze);
        if (number == 0) {
            number = 1;
        }
        return number;
    }

    /**
     * Maps zzf values 0, 1 and 2 to 1, 2 and 3, and any other stored value falls back to 1; for
     * example, zzf = 5 gives 0 and then 1.
     */
    public final int getMode() {
        int i = zzf;
        int i2 = 1;
        if (i != 0) {
            i2 = 2;
            if (i != 1) {
                if (i != 2) {
                    i2 = 0;
                } else {
                    i2 = 3;
                }
            }
        }
        if (i2 == 0) {
            return 1;
        }
        return i2;
    }

    /**
     * Uses the same mapping as getMode, applied to zzg.
     */
    public final int getStatus() {
        int i = zzg;
        int i2 = 1;
        if (i != 0) {
            i2 = 2;
            if (i != 1) {
                if (i != 2) {
                    i2 = 0;
                } else {
                    i2 = 3;
                }
            }
        }
        if (i2 == 0) {
            return 1;
        }
        return i2;
    }
}
