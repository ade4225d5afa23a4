/*
 * Gson request fragment that names the payment app by instance id and provider id, with an
 * optional mobile keyset id. toJson serializes this object with the caller's Gson.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class PaymentAppInfo {

    @SerializedName("paymentAppInstanceId")
    private String paymentAppInstanceId;

    @SerializedName("paymentAppProviderId")
    private String paymentAppProviderId;

    /**
     * May be null; Gson in its default setup leaves null fields out, so the key would then be
     * missing from the JSON.
     */
    @SerializedName("mobileKeysetId")
    @Nullable
    private String mobileKeysetId;

    public PaymentAppInfo(String paymentAppInstanceId,
                          String paymentAppProviderId,
                          @Nullable String mobileKeysetId) {
        this.paymentAppInstanceId = paymentAppInstanceId;
        this.paymentAppProviderId = paymentAppProviderId;
        this.mobileKeysetId = mobileKeysetId;
    }

    public String toJson(Gson requestJsonConverter) {
        return requestJsonConverter.toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
