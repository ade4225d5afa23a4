/*
 * Checked exception pairing a CmsDErrorCode with a message. The detail given to the superclass is
 * "code : message", but getMessage is overridden to return only the plain message, which each
 * constructor stores in its own field.
 */
package com.sybetra.mtp;

class CmsDException extends Exception {

    private final CmsDErrorCode errorCode;
    private final String errorMessage;

    public CmsDException(String errorMessage, CmsDErrorCode errorCode) {
        super(errorCode + " : " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public CmsDErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    public CmsDException(String errorMessage, CmsDErrorCode errorCode, Throwable throwable) {
        super(errorCode + " : " + errorMessage, throwable);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
