/*
 * Gson fills this holder's byte fields by their serialized names.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

/**
 * Alternate contactless application in a Visa provision profile.
 */
class AlternateContactlessProfile {

    @SerializedName("aid")
    ByteData aid;

    @SerializedName("paymentFci")
    ByteData paymentFci;

    @SerializedName("gpoResponse")
    ByteData gpoResponse;

    @SerializedName("gpoResponseOda")
    ByteData gpoResponseOda;

    public AlternateContactlessProfile() {
    }

    /**
     * Returns an empty string, so logging a profile prints none of its byte fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
