package unnamed;

/**
 * A TLV value is too long to be encoded.
 */
public class MessageException extends ExceptionBase {
    public MessageException(final String message) {
        super(message);
    }
}
