package unnamed;

/**
 * A record or data object asked for is not in the profile.
 */
public class ProfileLookupException extends ProfileException {
    public ProfileLookupException(final ErrorReason errorReason) {
        super(errorReason);
    }
}
