/*
 * A TransactionAbortException built only from an ErrorReason, so getAbortReason maps that error
 * unless abortReason is assigned later.
 */
package unnamed;

public final class ProfileFailureException extends TransactionAbortException {
    public ProfileFailureException(ErrorReason errorReason) {
        super(errorReason);
    }
}
