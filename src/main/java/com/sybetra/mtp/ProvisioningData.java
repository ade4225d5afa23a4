/*
 * Gson-mapped card profile: common CVM data, card records, AID, token PAN, protected ICC private
 * key components, payment FCI, GPO responses, alternate contactless data and PPSE FCI. The fields
 * are package-visible and filled by deserialization. toString returns an empty string, so logging
 * an instance prints none of them.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class ProvisioningData {
    @SerializedName("commonData")
    CardCvmContainer commonData;

    @SerializedName("records")
    CardRecord[] records;

    @SerializedName("aid")
    ByteData aid;

    @SerializedName("tokenPan")
    String tokenPan;

    @SerializedName("protectedIccPrivateKeyCrtComponents")
    String protectedIccPrivateKeyCrtComponents;

    @SerializedName("paymentFci")
    ByteData paymentFci;

    @SerializedName("gpoResponse")
    ByteData gpoResponse;

    @SerializedName("gpoResponseOda")
    ByteData gpoResponseOda;

    @SerializedName("alternateContactlessPaymentData")
    AlternateContactlessProfile alternateContactlessPaymentData;

    @SerializedName("ppseFci")
    ByteData ppseFci;

    public ProvisioningData() {
    }

    @Override
    public String toString() {
        return "";
    }
}
