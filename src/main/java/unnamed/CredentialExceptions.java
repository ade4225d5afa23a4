/*
 * Wraps the platform GetCredentialException constructor so callers can build one from an error
 * type and a message.
 */
package unnamed;

import android.credentials.GetCredentialException;

public final class CredentialExceptions {
    public static GetCredentialException createGetCredentialException(String errorType, String message) {
        return new GetCredentialException(errorType, message);
    }
}
