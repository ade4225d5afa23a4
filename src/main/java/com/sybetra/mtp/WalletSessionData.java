/*
 * Stores wallet session state, which Gson writes under snake_case JSON names as an
 * ENVIRONMENT_CONT record. The constructor sets the payment app instance ID, deviceFgp and the
 * crypto version. The remote URL, session ID and request counter are set later through
 * with-methods, which change this object and return it for chaining.
 */
package com.sybetra.mtp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class WalletSessionData implements CredentialsStorage {

    /**
     * The field is static, so Gson leaves it out of the JSON.
     */
    private static final RecordType DEFAULT_ENVIRONMENT = RecordType.ENVIRONMENT_CONT;

    @SerializedName("remote_url")
    private String remoteUrl;

    @SerializedName("wallet_session_id")
    private ByteData walletSessionId;

    @SerializedName("wallet_session_request_counter")
    private Integer sessionRequestCounter;

    @SerializedName("last_step_up_auth_time")
    private long lastStepUpAuthTime;

    @SerializedName("step_up_auth_amount_counter")
    private int stepUpAuthAmountCounter;

    @SerializedName("payment_app_instance_id")
    private String paymentAppInstanceId;

    @SerializedName("device_fgp")
    private String deviceFgp;

    @SerializedName("lde_crypto_version")
    private Integer ldeCryptoVersion;

    public String getDeviceFgp() {
        return deviceFgp;
    }

    public WalletSessionData(String paymentAppInstanceId, String deviceFgp, int ldeCryptoVersion) {
        this.paymentAppInstanceId = paymentAppInstanceId;
        this.deviceFgp = deviceFgp;
        this.ldeCryptoVersion = ldeCryptoVersion;
    }

    public String getPaymentAppInstanceId() {
        return paymentAppInstanceId;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public ByteData getWalletSessionId() {
        return walletSessionId;
    }

    public int getSessionRequestCounter() {
        // A null counter, as on a new object or after reading JSON that lacks the key, reads as 1.
        // After withSessionRequestCounter(5) it reads 5.
        return sessionRequestCounter == null ? 1 : sessionRequestCounter;
    }

    public WalletSessionData withRemoteUrl(final String url) {

        this.remoteUrl = url;
        // Returns this same instance, not a copy, so chained calls all change one object.
        return this;
    }

    public WalletSessionData withWalletSessionId(final ByteData sessionId) {

        this.walletSessionId = sessionId;
        return this;
    }

    public WalletSessionData withSessionRequestCounter(final int sessionRequestCounter) {

        this.sessionRequestCounter = sessionRequestCounter;
        return this;
    }

    @Override
    public RecordType getRecordType() {
        return DEFAULT_ENVIRONMENT;
    }

    @Override
    public String serialize(Gson visitor) {
        return visitor.toJson(this);
    }
}
