/*
 * Gson-mapped EMV card profile holding the application id, FCI and GPO responses, records, track
 * construction data and key components, with each field bound to its JSON key.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class EmvCardProfile {

    @SerializedName("aid")
    ByteData aid;

    @SerializedName("ppseFci")
    ByteData ppseFci;

    @SerializedName("paymentFci")
    ByteData paymentFci;

    @SerializedName("gpoResponse")
    ByteData gpoResponse;

    /**
     * This Integer and the Boolean flags below are boxed types, so a key missing from the JSON
     * stays null instead of defaulting to 0 or false.
     */
    @SerializedName("cdol1RelatedDataLength")
    Integer cdol1RelatedDataLength;

    @SerializedName("issuerApplicationData")
    ByteData issuerApplicationData;

    @SerializedName("pinIvCvc3Track2")
    String pinIvCvc3Track2;

    @SerializedName("isUsAipMaskingSupported")
    Boolean isUsAipMaskingSupported;

    @SerializedName("isTransitSupported")
    Boolean isTransitSupported;

    @SerializedName("umdGeneration")
    String umdGeneration;

    @SerializedName("cvmModel")
    String cvmModel;

    @SerializedName("alternateContactlessPaymentData")
    EmvCardData alternateContactlessData;

    @SerializedName("protectedIccPrivateKeyCrtComponents")
    RsaPrivateKeyParams iccPrivateKeyCrtComponents;

    @SerializedName("track1ConstructionData")
    CryptogramHolder track1ConstructionData;

    @SerializedName("track2ConstructionData")
    CryptogramHolder track2ConstructionData;

    @SerializedName("records")
    CardRecord[] records;

    @Override
    public String toString() {
        // Returns an empty string, so logging a profile prints none of its fields.
        return "";
    }
}
