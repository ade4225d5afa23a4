package unnamed;

/**
 * The AIP (tag 82) is missing or not 2 bytes long.
 */
public class AipException extends Exception {
    public AipException(final String message) {
        super(message);
    }
}
