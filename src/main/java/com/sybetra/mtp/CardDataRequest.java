/*
 * Holds card data fields that Gson serializes under the JSON names given in the annotations, and
 * checks them before use. buildError() reports the first invalid field, and getSecondary() returns
 * that same check result.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class CardDataRequest extends RemoteDataCommand {

    @SerializedName("paymentNetwork")
    private PaymentNetwork paymentNetwork;

    @SerializedName("bin")
    private String bin;

    @SerializedName("accountNumberLength")
    private int accountNumberLength;

    @SerializedName("accountNumberHash")
    private String accountNumberHash;

    @SerializedName("e2eEncryptedData")
    private String e2eEncryptedData;


    /**
     * Constructor arguments go into fields with different names: cardSuffix into bin,
     * activationCodeLength into accountNumberLength and requestId into accountNumberHash.
     */
    public CardDataRequest(@NonNull PaymentNetwork paymentNetwork, @NonNull String cardSuffix, int activationCodeLength,
                           @NonNull String requestId, @NonNull String e2eEncryptedData) {

        super(Endpoint.DEFAULT.getFlag());
        this.paymentNetwork = paymentNetwork;
        this.bin = cardSuffix;
        this.accountNumberLength = activationCodeLength;
        this.accountNumberHash = requestId;
        this.e2eEncryptedData = e2eEncryptedData;
    }


    @Override
    @Nullable
    public MeaError buildError() {
        // Checks run in a fixed order and stop at the first failure, each yielding SdkError 505.
        // For example, length 16 with a non-empty hash and BIN but a non-VISA network gives "Only
        // VISA is supported." The result is null only when every check passes.
        MeaError meaError = null;

        if (accountNumberLength < 1) {
            meaError = new SdkError(505, "Account number length is incorrect.");

        } else if (TextUtils.isEmpty(accountNumberHash)) {
            meaError = new SdkError(505, "Account number hash is empty.");

        } else if (TextUtils.isEmpty(bin)) {
            meaError = new SdkError(505, "BIN is empty.");

        } else if (paymentNetwork == null) {
            meaError = new SdkError(505, "Payment network is empty.");

        } else if (paymentNetwork != PaymentNetwork.VISA) {
            meaError = new SdkError(505, "Only VISA is supported.");

        } else if (TextUtils.isEmpty(e2eEncryptedData)) {
            meaError = new SdkError(505, "E2E encrypted data is empty.");
        }

        return meaError;
    }

    @Nullable
    @Override
    public Object getSecondary() {
        return buildError();
    }

}
