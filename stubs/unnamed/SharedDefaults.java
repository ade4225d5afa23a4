// Stand-in for a default message parser (library fragment; only the members its callers use).
package unnamed;

public final class SharedDefaults {
    public static final Value DEFAULT = bytes -> bytes;

    public interface Value {
        Object parse(byte[] bytes);
    }
}
