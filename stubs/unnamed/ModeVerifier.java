// Stand-in for a generated enum's EnumVerifier (library fragment; only the members its callers use).
package unnamed;

public final class ModeVerifier implements IntAcceptor {
    public static final ModeVerifier INSTANCE = new ModeVerifier();

    @Override
    public boolean accepts(int number) {
        return number >= 0 && number <= 2;
    }
}
