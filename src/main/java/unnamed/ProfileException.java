package unnamed;

/**
 * The card profile lacks data the engine needs, or holds data it cannot use.
 */
public class ProfileException extends Exception {
    public final ErrorReason errorReason;

    public ProfileException(final ErrorReason errorReason) {
        super(errorReason.toString());
        this.errorReason = errorReason;
    }

    public ProfileException(final ErrorReason errorReason, final String message) {
        super(message);
        this.errorReason = errorReason;
    }
}
