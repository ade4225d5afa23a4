package unnamed;

/**
 * Supplies a value through getValue, typed as plain Object.
 */
public interface ValueSupplier {
    Object getValue();
}
