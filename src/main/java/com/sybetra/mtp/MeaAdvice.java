/*
 * Lists the advice values DECLINE, TRY_AGAIN and PROCEED, found by name.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
enum MeaAdvice {
    DECLINE,
    TRY_AGAIN,
    PROCEED;

    @Nullable
    public static MeaAdvice getAdvice(final String name) {

        for (MeaAdvice advice : MeaAdvice.values()) {
            if (advice.name().equalsIgnoreCase(name)) {
                return advice;
            }
        }
        return null;
    }
}
