/*
 * Unchecked exception that always carries error code 501 and converts to an SdkError with that
 * code and its own message.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

public class MeaUncheckedException extends RuntimeException {
    private final int errorCode;

    public MeaUncheckedException(@NonNull String errorMessage) {
        super(errorMessage);

        this.errorCode = 501;
    }

    public SdkError getMeaError() {
        return new SdkError(errorCode, getMessage());
    }
}
