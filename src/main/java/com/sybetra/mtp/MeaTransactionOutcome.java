/*
 * Resolves a text value to one of five transaction outcome constants by case-insensitive name,
 * returning null when nothing matches or the value is null.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
enum MeaTransactionOutcome {

    AUTHORIZE_ONLINE,

    AUTHENTICATE_OFFLINE,

    DECLINE_BY_TERMINAL,

    DECLINE_BY_CARD,

    WALLET_ACTION_REQUIRED;

    @Nullable
    public static MeaTransactionOutcome getTransactionOutcome(String value) {
        for (MeaTransactionOutcome outcome : values()) {
            if (outcome.name().equalsIgnoreCase(value)) {
                return outcome;
            }
        }
        return null;
    }
}
