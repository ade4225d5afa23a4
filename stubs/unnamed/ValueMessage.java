// Stand-in for a generated message (map value type) (library fragment; only the members its callers use).
package unnamed;

public final class ValueMessage {
    private static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
