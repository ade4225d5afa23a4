/*
 * Checked exception for an unregistered platform: each constructor passes the same message and
 * code 103, optionally adding the card id and extra details.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

public class NotRegisteredException extends MeaCheckedException {
    public NotRegisteredException() {
        super("MeaTokenPlatform is not registered.", 103);
    }

    public NotRegisteredException(@Nullable String cardId) {
        super("MeaTokenPlatform is not registered.", 103, cardId);
    }

    public NotRegisteredException(@Nullable String cardId, @Nullable String details) {
        super("MeaTokenPlatform is not registered.", 103, cardId, details);
    }
}
