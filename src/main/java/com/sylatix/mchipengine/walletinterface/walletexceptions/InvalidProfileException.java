package com.sylatix.mchipengine.walletinterface.walletexceptions;

/**
 * The card profile given to the engine cannot be used.
 */
public class InvalidProfileException extends Exception {
    public InvalidProfileException(final String message) {
        super(message);
    }
}
