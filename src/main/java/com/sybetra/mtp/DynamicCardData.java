package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.rj2;

class DynamicCardData {

    @Nullable
    @rj2("pCvc3")
    public String pCvc3;

    @Nullable
    @rj2("pUnAtc")
    public String pUnAtc;

    @Nullable
    @rj2("nAtc")
    public String nAtc;

    @Nullable
    @rj2("trackData")
    public String trackData;

    public DynamicCardData() {
    }

    /**
     * Returns an empty string, so printing this object shows none of the card values.
     */
    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
