// Stand-in for a generated enum's EnumVerifier (library fragment; only the members its callers use).
package unnamed;

public final class ValueVerifier implements IntAcceptor {
    public static final ValueVerifier INSTANCE = new ValueVerifier();

    @Override
    public boolean accepts(int number) {
        return number >= 0 && number <= 2;
    }
}
