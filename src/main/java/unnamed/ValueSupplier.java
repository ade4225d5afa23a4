package unnamed;

/**
 * Supplies a value through get, typed as plain Object.
 */
public interface ValueSupplier {
    Object get();
}
