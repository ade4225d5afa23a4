/*
 * Gson-mapped holder for track data and three related byte fields, each read and written under its
 * serialized name.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class CryptogramHolder {

    @SerializedName("trackData")
    ByteData trackData;

    @SerializedName("pCvc3")
    ByteData pCvc3;

    @SerializedName("pUnAtc")
    ByteData pUnAtc;

    @SerializedName("nAtc")
    ByteData nAtc;

    @Override
    public String toString() {
        return "";
    }
}
