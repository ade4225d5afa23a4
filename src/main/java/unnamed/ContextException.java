package unnamed;

/**
 * The crypto callbacks could not bind the keys context (no credentials). Unchecked: the engine
 * lets it end the transaction.
 */
public class ContextException extends RuntimeException {
    public ContextException(final String message) {
        super(message);
    }
}
