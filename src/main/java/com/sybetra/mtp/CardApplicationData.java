/*
 * Gson-mapped holder for one card application's string fields. Each field is read from the JSON
 * key in its annotation and stays null when that key is absent.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class CardApplicationData {
    @SerializedName("aid")
    @Nullable
    String aid;

    @SerializedName("gpoResponse")
    @Nullable
    String gpoResponse;

    @SerializedName("paymentFci")
    @Nullable
    String paymentFci;

    @SerializedName("cvrMaskAnd")
    @Nullable
    String cvrMaskAnd;

    @SerializedName("ciacDecline")
    @Nullable
    String ciacDecline;

    @Override
    @NonNull
    public String toString() {
        // Always returns an empty string, so printing an instance shows none of its fields.
        return "";
    }
}
