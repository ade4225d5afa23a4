package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.rj2;
import unnamed.yf1;
import unnamed.z11;

class KeyStatusUpdatedPush {

    @rj2("tokenUniqueReference")
    private String tokenUniqueReference;

    private static final String TAG = "h4";

    public KeyStatusUpdatedPush() {
    }

    @Nullable
    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    /**
     * Logs and returns null when the converter throws yf1, so callers must handle a null result as
     * well as a null token reference.
     */
    @Nullable
    public static KeyStatusUpdatedPush parse(@Nullable String text, @NonNull z11 requestJsonConverter) {
        try {
            return (KeyStatusUpdatedPush) requestJsonConverter.e(KeyStatusUpdatedPush.class, text);
        } catch (yf1 e) {
            MtpLogger.logThrowable(TAG, e, "Failed to parse KeyStatusUpdatedPush");
            return null;
        }
    }
}
