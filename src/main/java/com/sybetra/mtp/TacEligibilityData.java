/*
 * Request data for the DIGITIZE endpoint. It carries the eligibility receipt, the TAC asset id and
 * acceptance time, and an optional security code, which Gson writes under their SerializedName
 * keys.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class TacEligibilityData extends RemoteDataCommand {

    @SerializedName("eligibilityReceipt")
    private MeaEligibilityReceipt eligibilityReceipt;

    @SerializedName("tacAssetId")
    @Nullable
    private String tacAssetId;

    @SerializedName("tacAcceptedTimestamp")
    private String tacAcceptedTimestamp;

    @SerializedName("securityCode")
    @Nullable
    private String securityCode;

    public TacEligibilityData(MeaEligibilityReceipt eligibilityReceipt, PaymentNetwork network,
                              @Nullable String tacAssetId, String tacAcceptedTimestamp, @Nullable String securityCode) {
        super(Endpoint.DIGITIZE.getFlag(), network);
        this.eligibilityReceipt = eligibilityReceipt;
        this.tacAssetId = tacAssetId;
        this.tacAcceptedTimestamp = tacAcceptedTimestamp;
        this.securityCode = securityCode;
    }

    /**
     * The secondary value is the result of buildError: an error, or null if the data is valid.
     */
    @Override
    @Nullable
    public Object getSecondary() {
        return buildError();
    }

    /**
     * Checks run in a fixed order and the first failure wins, each with code 505: receipt present,
     * receipt valid, payment network set, then security code length. tacAssetId and
     * tacAcceptedTimestamp are not checked.
     */
    @Nullable
    @Override
    public MeaError buildError() {
        if (eligibilityReceipt == null) {
            return new SdkError(505, "Mea eligibility receipt is null");
        }

        try {
            eligibilityReceipt.validate();
        } catch (ResponseDataException ex) {
            return new SdkError(505, ex.getMessage());
        }

        if (getPaymentNetwork() == null) {
            return new SdkError(505, "Payment network is empty.");
        }

        // The security code is optional. If present it must be 3 or 4 characters, so "12" and
        // "12345" fail, while "123", "1234" and null pass.
        if (securityCode != null && (securityCode.length() < 3 || securityCode.length() > 4)) {
            return new SdkError(505, "Security code length is incorrect");
        }

        return null;
    }

}
