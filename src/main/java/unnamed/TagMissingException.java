/*
 * Exception type that only passes its message on to ExceptionBase.
 */
package unnamed;

public final class TagMissingException extends ExceptionBase {
    public TagMissingException(final String message) {
        super(message);
    }
}
