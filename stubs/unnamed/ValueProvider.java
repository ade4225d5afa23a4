// Stand-in for a library value provider (shortened name; a flags supplier) with provide (library fragment; only the members its callers use).
package unnamed;

public interface ValueProvider {
    Object provide();

    // the same value under the provider's other name
    default Object get() {
        return provide();
    }
}
