/*
 * Base checked exception carrying an SDK error code, plus an optional card id and eligibility
 * receipt. The shorter constructors pass down to the four-argument one with null for anything not
 * given. getMeaError builds an SdkError from the code, message and card id, and leaves the receipt
 * out.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

public class MeaCheckedException extends Exception {

    private final int errorCode;

    @Nullable
    private final String cardId;

    @Nullable
    private final String eligibilityReceipt;

    public MeaCheckedException(String message, int errorCode) {
        this(message, errorCode, null);
    }

    @Nullable
    public String getCardId() {
        return cardId;
    }

    @Nullable
    public String getEligibilityReceipt() {
        return eligibilityReceipt;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public MeaError getMeaError() {
        // Builds a new SdkError on every call, using the code as stored, which is 501 if the
        // original code was unrecognized.
        return new SdkError(errorCode, getMessage()).setCardId(cardId);
    }

    public MeaCheckedException(String message, int errorCode, @Nullable String cardId) {
        this(message, errorCode, cardId, null);
    }

    public MeaCheckedException(String message, int errorCode, @Nullable String cardId, @Nullable String eligibilityReceipt) {
        super(message);
        // Unknown error codes are reported as 501
        this.errorCode = (!MeaErrorCode.isErrorCode(errorCode)) ? 501 : errorCode;
        this.cardId = cardId;
        this.eligibilityReceipt = eligibilityReceipt;
    }
}
