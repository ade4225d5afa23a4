/*
 * Wraps a RemoteDataCommand with a new random request id, fixed SDK and app identifiers, the app
 * instance id and the command's payment network. getPrimary runs the command and stores the JSON
 * it returns under data. getSecondary checks the wrapper fields and then hands on to the command's
 * buildError. The command field is transient, so Gson writes only the command's output and not the
 * command.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

class WspDataRequest extends Either<MeaError> {

    @SerializedName("requestId")
    private String requestId = String.valueOf(UUID.randomUUID());

    @SerializedName("sdkVersion")
    private String sdkVersion = "4.3.10";

    @SerializedName("paymentAppId")
    private String paymentAppId = "YOUR_PAYMENT_APP_ID";

    @SerializedName("paymentAppInstanceId")
    @Nullable
    private String paymentAppInstanceId;

    @SerializedName("data")
    private JsonElement requestData;

    @SerializedName("paymentNetwork")
    private PaymentNetwork paymentNetwork;

    private transient RemoteDataCommand wspData;

    /**
     * wspData is read right away for its payment network, so it must not be null here.
     */
    public WspDataRequest(@Nullable String paymentAppInstanceId, RemoteDataCommand wspData) {
        this.paymentAppInstanceId = paymentAppInstanceId;
        this.paymentNetwork = wspData.getPaymentNetwork();
        this.wspData = wspData;
    }

    public RemoteDataCommand getWspData() {
        return wspData;
    }

    /**
     * Returns null on success. requestData is set only when execute finishes; on the listed
     * exceptions ErrorMapper2 turns the exception into a MeaError and requestData stays as it was.
     */
    @WorkerThread
    @Override
    public MeaError getPrimary() {
        try {
            wspData.getPrimary();
            requestData = wspData.execute();

            return null;

        } catch (ConfigurationException | MeaInternalException | MeaCryptoException ex) {
            return ErrorMapper2.toMeaError(ex);
        }
    }

    /**
     * Reports the first empty field in this order, each with code 505: request id, SDK version,
     * app id, instance id. After those it returns the command's own buildError result, so null
     * means every check passed. A null instance id is accepted by the constructor but fails here.
     */
    @Override
    @Nullable
    public MeaError getSecondary() {
        if (TextUtils.isEmpty(requestId)) {
            return new SdkError(505, "Request is empty");
        }

        if (TextUtils.isEmpty(sdkVersion)) {
            return new SdkError(505, "Sdk version is empty");
        }

        if (TextUtils.isEmpty(paymentAppId)) {
            return new SdkError(505, "Payment app id is empty");
        }

        if (TextUtils.isEmpty(paymentAppInstanceId)) {
            return new SdkError(505, "Payment app instance id is empty");
        }

        if (wspData == null) {
            return new SdkError(505, "Wsp data data is null");
        }

        return wspData.buildError();
    }


    @NonNull
    @Override
    public String toString() {

        return "";
    }
}
