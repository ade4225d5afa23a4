/*
 * Plain holder of four nullable strings that Gson maps to pCvc3, pUnAtc, nAtc and trackData. Its
 * toString returns an empty string, so logging it shows none of them.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class DynamicCardData {

    @Nullable
    @SerializedName("pCvc3")
    public String pCvc3;

    @Nullable
    @SerializedName("pUnAtc")
    public String pUnAtc;

    @Nullable
    @SerializedName("nAtc")
    public String nAtc;

    @Nullable
    @SerializedName("trackData")
    public String trackData;

    public DynamicCardData() {
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
