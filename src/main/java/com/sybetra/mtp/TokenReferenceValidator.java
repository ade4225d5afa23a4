/*
 * Remote command carrying a token unique reference, created with the TOKEN_REFERENCE endpoint
 * flag. buildError returns SdkError 505 when the reference is null or empty and null otherwise,
 * and getSecondary returns that same result.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class TokenReferenceValidator extends RemoteDataCommand {
    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    public TokenReferenceValidator(String tokenUniqueReference) {
        super(Endpoint.TOKEN_REFERENCE.getFlag());

        this.tokenUniqueReference = tokenUniqueReference;
    }

    @Nullable
    @Override
    public MeaError buildError() {
        if (TextUtils.isEmpty(tokenUniqueReference)) {
            return new SdkError(505, "TokenUniqueReference is empty.");
        }

        return null;
    }

    @Nullable
    @Override
    public Object getSecondary() {
        return buildError();
    }
}
