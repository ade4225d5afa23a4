package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.rj2;
import unnamed.z11;

class CardProfileData extends CommandResponse {

    @rj2("cardProfile")
    @SuppressWarnings("unused")
    private CardProfileDto cardProfile;

    @rj2("iccKek")
    private ByteData iccKek;

    public CardProfileData() {
    }

    @Nullable
    public static CardProfileData fromJson(z11 visitor, byte[] data) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(data))) {
            return visitor.c(reader, CardProfileData.class);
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
