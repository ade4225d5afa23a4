/*
 * Card-specific checked exception. The one-argument form always uses code 501, while the other
 * forms carry a code plus an optional card id and eligibility receipt.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

public class MeaCardException extends MeaCheckedException {

    public MeaCardException(String message) {
        super(message, 501);
    }

    public MeaCardException(String message, int errorCode, @Nullable String cardId) {
        super(message, errorCode, cardId);
    }

    public MeaCardException(String message, int errorCode, @Nullable String cardId, String eligibilityReceipt) {
        super(message, errorCode, cardId, eligibilityReceipt);
    }
}
