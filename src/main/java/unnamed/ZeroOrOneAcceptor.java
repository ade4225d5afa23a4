/*
 * Stateless singleton predicate that accepts only the ints 0 and 1, rejecting every other value,
 * negatives included.
 */
package unnamed;

public final class ZeroOrOneAcceptor implements IntAcceptor {
    public static final ZeroOrOneAcceptor INSTANCE = new ZeroOrOneAcceptor();

    @Override // unnamed.IntAcceptor
    public final boolean accepts(int i) {
        return i == 0 || i == 1;
    }
}
