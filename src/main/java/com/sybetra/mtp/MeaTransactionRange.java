/*
 * Resolves a text value to a range constant by case-insensitive name; no match, including null,
 * falls back to UNKNOWN, so the result is never null.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
enum MeaTransactionRange {
    LOW_VALUE,
    HIGH_VALUE,
    UNKNOWN;

    @NonNull
    public static MeaTransactionRange getTransactionRange(String value) {
        for (final MeaTransactionRange transactionRange : values()) {
            if (transactionRange.name().equalsIgnoreCase(value)) {
                return transactionRange;
            }
        }

        return UNKNOWN;
    }
}
