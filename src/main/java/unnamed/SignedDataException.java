package unnamed;

/**
 * The signed dynamic data (CDA) could not be computed.
 */
public class SignedDataException extends Exception {
    public SignedDataException(final String message) {
        super(message);
    }
}
