package unnamed;

/**
 * Holds transaction state that is cleared once the transaction is over.
 */
public interface Wipeable {
    void wipe();
}
