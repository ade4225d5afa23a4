/*
 * Gson-mapped body of the initialize-digitization reply: eligibility receipt, terms-and-conditions
 * asset id, security-code flag and payment network. validate must succeed before the getters can
 * be relied on. It rejects a missing receipt or network, a missing or empty asset id for any
 * network except AMEX, and a missing security-code flag.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class InitializeDigitizationResponse extends PaymentNetworkHolder
{
    @NonNull
    @SerializedName("eligibilityReceipt")
    private MeaEligibilityReceipt eligibilityReceipt;

    @Nullable
    @SerializedName("tacAssetId")
    private String tacAssetId;

    /**
     * Boxed so that a missing JSON field stays null and validate can detect it.
     * isSecurityCodeApplicable throws NullPointerException if called on such a value.
     */
    @SerializedName("securityCodeApplicable")
    private Boolean securityCodeApplicable;

    @SerializedName("paymentNetwork")
    @NonNull
    private PaymentNetwork paymentNetwork;

    public InitializeDigitizationResponse()
    {
    }


    public @NonNull MeaEligibilityReceipt getEligibilityReceipt()
    {
        return eligibilityReceipt;
    }

    public @NonNull PaymentNetwork getPaymentNetwork() {
        return paymentNetwork;
    }


    public @Nullable String getTacAssetId()
    {
        return tacAssetId;
    }


    public boolean isSecurityCodeApplicable()
    {
        return securityCodeApplicable;
    }


    public void validate() throws ResponseDataException
    {
        if (eligibilityReceipt == null)
        {
            throw new ResponseDataException("Eligibility receipt is null.");
        }

        // The receipt checks its own contents and may throw ResponseDataException itself.
        eligibilityReceipt.validate();

        if (paymentNetwork == null)
        {
            throw new ResponseDataException("Payment network is null.");
        }

        // AMEX replies may omit the asset id, so getTacAssetId can be null or empty for them.
        if (paymentNetwork != PaymentNetwork.AMEX && TextUtils.isEmpty(tacAssetId))
        {
            throw new ResponseDataException("Terms and conditions asset id is empty.");
        }

        if (securityCodeApplicable == null)
        {
            throw new ResponseDataException("Security code applicable is null.");
        }
    }
}
