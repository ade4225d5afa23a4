package unnamed;

/**
 * Base of the engine's unchecked data errors.
 */
public class ExceptionBase extends RuntimeException {
    public ExceptionBase(final String message) {
        super(message);
    }
}
