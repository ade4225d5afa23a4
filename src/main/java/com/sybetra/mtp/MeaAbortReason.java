/*
 * Names why a transaction was aborted, with a lookup by constant name.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
enum MeaAbortReason {
    WALLET_CANCEL_REQUEST,
    CARD_ERROR,
    TERMINAL_ERROR;

    @Nullable
    public static MeaAbortReason getAbortReason(final String name) {
        for (MeaAbortReason reason : MeaAbortReason.values()) {
            if (reason.name().equalsIgnoreCase(name)) {
                return reason;
            }
        }
        return null;
    }
}
