package unnamed;

/**
 * A cryptogram or the data it is built from could not be computed.
 */
public class CryptogramException extends Exception {
    public CryptogramException(final String message) {
        super(message);
    }
}
