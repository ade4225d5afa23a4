/*
 * Gson-mapped push registration details, the instance id and the services provider, with a
 * validate check that reports the first missing value.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class PushRegistrationData {

    @SerializedName("gcmRegistrationId")
    private String gcmRegistrationId;

    @SerializedName("mobileServicesProvider")
    private String mobileServicesProvider;

    public PushRegistrationData(@NonNull String gcmRegistrationId, @NonNull String mobileServicesProvider) {
        this.gcmRegistrationId = gcmRegistrationId;
        this.mobileServicesProvider = mobileServicesProvider;
    }

    @Nullable
    public MeaError validate() {
        if (TextUtils.isEmpty(gcmRegistrationId)) {
            return new SdkError(505, "Push service instance id is empty");
        }

        if (TextUtils.isEmpty(mobileServicesProvider)) {
            return new SdkError(505, "Push service provider is empty");
        }

        return null;
    }

}
