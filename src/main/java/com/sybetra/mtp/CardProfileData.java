/*
 * Gson-mapped response holding a card profile and an iccKek value. fromJson turns a raw byte
 * payload into an instance, and the getters return the mapped fields unchanged.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class CardProfileData extends CommandResponse {

    @SerializedName("cardProfile")
    @SuppressWarnings("unused")
    private CardProfileDto cardProfile;

    @SerializedName("iccKek")
    private ByteData iccKek;

    public CardProfileData() {
    }

    @Nullable
    public static CardProfileData fromJson(Gson visitor, byte[] data) throws IOException {
        // No charset is given, so the bytes are decoded with the platform default charset.
        // Try-with-resources closes the reader whether or not mapping succeeds.
        try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(data))) {
            return visitor.fromJson(reader, CardProfileData.class);
        }
    }

    public CardProfileDto getCardProfile() {
        return cardProfile;
    }

    public ByteData getIccKek() {
        return iccKek;
    }

    @Override
    public String toString() {
        return "";
    }

}
