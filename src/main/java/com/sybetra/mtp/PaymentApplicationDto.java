/*
 * Gson fills the package-private fields straight from the JSON keys named in the SerializedName
 * annotations. The getters only hand back a field, with no parsing or checks, so a key absent from
 * the JSON makes its getter return null. toString returns an empty string, so printing the object
 * shows none of its records or key components.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

/**
 * Amex contactless application in a provision profile (primary or secondary). The ICC private
 * key arrives protected and is wrapped when the view reads it.
 */
class PaymentApplicationDto {

    @SerializedName("aid")
    String aid;

    @SerializedName("paymentFci")
    String paymentFci;

    @SerializedName("gpoResponse")
    String gpoResponse;

    @SerializedName("gpoResponseMag")
    String gpoResponseMag;

    /**
     * Boxed Integer and Boolean fields stay null when their key is absent, so callers must check
     * them before unboxing.
     */
    @SerializedName("cdol1RelatedDataLength")
    Integer cdol1RelatedDataLength;

    @SerializedName("cdol1RelatedDataLengthMag")
    Integer cdol1RelatedDataLengthMag;

    @SerializedName("issuerApplicationData")
    String issuerApplicationData;

    @SerializedName("issuerApplicationDataMag")
    String issuerApplicationDataMag;

    @SerializedName("isTransitSupported")
    Boolean isTransitSupported;

    @SerializedName("isUsAipMaskingSupported")
    Boolean isUsAipMaskingSupported;

    @SerializedName("records")
    CardRecord[] records;

    @SerializedName("recordsMag")
    CardRecord[] recordsMag;

    /**
     * Filled from the JSON key "protectedIccPrivateKeyCrtComponents" and handed out unchanged by
     * getCryptogramData.
     */
    @SerializedName("protectedIccPrivateKeyCrtComponents")
    RsaPrivateKeyParams iccPrivateKeyCrtComponents;

    public String getAid() {
        return aid;
    }

    public String getPaymentFci() {
        return paymentFci;
    }

    public String getGpoResponse() {
        return gpoResponse;
    }

    public String getAppLabel() {
        return gpoResponseMag;
    }

    public Integer getCdol1RelatedDataLength() {
        return cdol1RelatedDataLength;
    }

    public Integer getAtc() {
        return cdol1RelatedDataLengthMag;
    }

    public String getIssuerApplicationData() {
        return issuerApplicationData;
    }

    public String getAppName() {
        return issuerApplicationDataMag;
    }

    public Boolean getTransitSupported() {
        return isTransitSupported;
    }

    public Boolean getOfflineAllowed() {
        return isUsAipMaskingSupported;
    }

    public CardRecord[] getRecords() {
        return records;
    }

    public CardRecord[] getSecondaryRecords() {
        return recordsMag;
    }

    public RsaPrivateKeyParams getCryptogramData() {
        return iccPrivateKeyCrtComponents;
    }

    @Override
    public String toString() {
        return "";
    }
}
