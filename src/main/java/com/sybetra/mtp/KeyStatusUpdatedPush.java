/*
 * Parses a push message body to get its token unique reference. Malformed JSON is logged under TAG
 * and returned as null, so callers get null both for bad input and, through Gson, for null text.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;

class KeyStatusUpdatedPush {

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    private static final String TAG = "h4";

    public KeyStatusUpdatedPush() {
    }

    @Nullable
    public String getTokenUniqueReference() {
        // Null when the JSON lacks this key.
        return tokenUniqueReference;
    }

    @Nullable
    public static KeyStatusUpdatedPush parse(@Nullable String text, @NonNull Gson requestJsonConverter) {
        try {
            return (KeyStatusUpdatedPush) requestJsonConverter.fromJson(text, KeyStatusUpdatedPush.class);
        } catch (JsonParseException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to parse KeyStatusUpdatedPush");
            return null;
        }
    }
}
