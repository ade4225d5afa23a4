// Stand-in for a generated enum's forNumber (library fragment; only the members its callers use).
package unnamed;

public final class EnumValueLookup {
    public static Object forNumber(int number) {
        return null;
    }
}
