/*
 * Carries the token unique reference and authentication method id for the
 * initialize-authentication request, and checks that neither is empty; getSecondary hands back the
 * same result as buildError.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class AuthenticationRequestValidator extends RemoteDataCommand {

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("authenticationMethodId")
    private String authenticationMethodId;

    @Override
    @Nullable
    public Object getSecondary() {
        return buildError();
    }

    public AuthenticationRequestValidator(PaymentNetwork network, String tokenUniqueReference,
                                          String authenticationMethodId) {
        super(Endpoint.INITIALIZE_AUTHENTICATION.getFlag(), network);
        this.tokenUniqueReference = tokenUniqueReference;
        this.authenticationMethodId = authenticationMethodId;
    }

    @Override
    @Nullable
    public MeaError buildError() {
        // The checks run in order, so when both values are empty only the token reference error
        // (code 505) is returned; null means both values are present.
        if (TextUtils.isEmpty(tokenUniqueReference)) {
            return new SdkError(505, "Token unique reference is empty");
        }

        if (TextUtils.isEmpty(authenticationMethodId)) {
            return new SdkError(505, "Authentication method id is empty");
        }

        return null;
    }
}
