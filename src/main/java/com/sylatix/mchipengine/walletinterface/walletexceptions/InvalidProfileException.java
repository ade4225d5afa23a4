package com.sylatix.mchipengine.walletinterface.walletexceptions;

import unnamed.ErrorReason;
import unnamed.ProfileException;

/**
 * The card profile given to the engine cannot be used.
 */
public class InvalidProfileException extends ProfileException {
    public InvalidProfileException(final String message) {
        super(null, message);
    }

    public InvalidProfileException(final ErrorReason errorReason) {
        super(errorReason);
    }
}
