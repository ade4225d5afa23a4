package com.sylatix.mchipengine.walletinterface.walletexceptions;

import unnamed.ErrorReason;

/**
 * The card profile given to the engine cannot be used.
 */
public class InvalidProfileException extends Exception {
    public InvalidProfileException(final String message) {
        super(message);
    }

    public InvalidProfileException(final ErrorReason errorReason) {
        super(errorReason.toString());
    }
}
