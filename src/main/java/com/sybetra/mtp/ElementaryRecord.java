package com.sybetra.mtp;

import unnamed.SerializedName;

class ElementaryRecord {

    @SerializedName("sfi")
    CryptoKey sfi;

    @SerializedName("recordNumber")
    int recordNumber;

    @SerializedName("recordValue")
    CryptoKey recordValue;

    /**
     * Always returns an empty string, so no field values appear through toString.
     */
    @Override
    public String toString() {
        return "";
    }
}
