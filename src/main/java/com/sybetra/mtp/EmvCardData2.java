/*
 * Plain Gson-mapped holder of a token PAN string and five ByteData fields. All are nullable and
 * package-private, so other classes in this package read and set them directly, with no
 * validation.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class EmvCardData2 {

    @SerializedName("aid")
    @Nullable
    ByteData aid;

    @SerializedName("tokenPan")
    @Nullable
    String tokenPan;

    @SerializedName("paymentFci")
    @Nullable
    ByteData paymentFci;

    @SerializedName("gpoResponse")
    @Nullable
    ByteData gpoResponse;

    @SerializedName("gpoResponseOda")
    @Nullable
    ByteData gpoResponseOda;

    @SerializedName("iccPrivateKeyCrtComponents")
    @Nullable
    ByteData iccPrivateKeyCrtComponents;

    public EmvCardData2() {
    }
}
