/*
 * Gson-mapped card profile that holds a payment network, a version string, one profile object per
 * payment network and wallet data; getProfileVersion turns the stored version string into a
 * ProfileVersion constant.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class CardProfileDto
{
    @SerializedName("paymentNetwork")
    PaymentNetwork paymentNetwork;

    @SerializedName("version")
    String version;

    @SerializedName("payWaveCardProfile")
    ProvisioningData payWaveCardProfile;

    @SerializedName("mchipCardProfile")
    PaymentDataBundle mchipCardProfile;

    @SerializedName("expresspayCardProfile")
    PaymentDataHolder expresspayCardProfile;

    @SerializedName("walletRelatedData")
    CardholderValidatorData walletRelatedData;

    public PaymentNetwork getPaymentNetwork()
    {
        return paymentNetwork;
    }

    /**
     * Compares the string with each constant's toString exactly and case-sensitively, so a null,
     * unknown or differently cased version falls back to V2.
     */
    public ProfileVersion getProfileVersion()
    {
        for (ProfileVersion val : ProfileVersion.values())
        {
            if (val.toString().equals(version))
            {
                return val;
            }
        }

        return ProfileVersion.V2;
    }

    @Override
    public String toString()
    {
        return "";
    }

}
