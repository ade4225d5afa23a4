/*
 * Gson-serialized request carrying a token unique reference and an authentication code, built with
 * the default endpoint's flag and the given payment network.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class TokenActivationRequest extends RemoteDataCommand {

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;
    @SerializedName("authenticationCode")
    private String authenticationCode;

    public TokenActivationRequest(PaymentNetwork network, String tokenUniqueReference, String authenticationCode) {
        super(Endpoint.defaultEndpoint.getFlag(), network);
        this.tokenUniqueReference = tokenUniqueReference;
        this.authenticationCode = authenticationCode;
    }

    @Nullable
    @Override
    public Object getSecondary() {
        return buildError();
    }

    /**
     * Checks the reference first, so when both values are empty only the reference error, code
     * 505, is reported; null means both values are present.
     */
    @Nullable
    @Override
    public MeaError buildError() {
        if (TextUtils.isEmpty(tokenUniqueReference)) {
            return new SdkError(505, "Token unique reference is empty.");
        }
        else if (TextUtils.isEmpty(authenticationCode)) {
            return new SdkError(505, "Authentication code is empty.");
        }
        return null;
    }
}
