/*
 * Checked exception for a failed platform initialization, whose message carries the symbolic
 * error-code name and the given message.
 */
package com.sybetra.mtp;

public class InitializationFailedException extends MeaCheckedException {

    public InitializationFailedException(int errorCode, String message) {
        // The name comes from the code as passed, while MeaCheckedException may store 501 instead
        // for an unrecognized code.
        super("Mea token platform initialization failed. Error code: " + MeaErrorCode.getName(errorCode) + ", Message: " + message, errorCode);
    }
}
