/*
 * Tests whether an int is an acceptable enum number. Kind 0, which legacyVerifier uses, allows
 * only 0, 1 and 2, while any other kind, such as strictVerifier, accepts whatever
 * EnumValueLookup.forNumber resolves to non-null.
 */
package unnamed;

public final class EnumVerifier implements IntAcceptor {
    public static final EnumVerifier legacyVerifier = new EnumVerifier(0);
    public static final EnumVerifier strictVerifier = new EnumVerifier(1);
    public final int kind;

    public EnumVerifier(int i) {
        this.kind = i;
    }

    @Override
    public final boolean accepts(int i) {
        switch (this.kind) {
            case 0:
                return i == 0 || i == 1 || i == 2;
            default:
                return EnumValueLookup.forNumber(i) != null;
        }
    }
}
