/*
 * Gson-mapped record of one stored transaction credential: its id, owning card, status code,
 * optional timestamp, credential data, version and optional verification log. Only status and
 * timestamp can change after construction, through their setters. toString returns an empty
 * string, so printing a record shows none of the credential.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;

import com.google.gson.annotations.SerializedName;

class CredentialRecord {

    @SerializedName("id")
    private String id;

    @SerializedName("cardId")
    private String cardId;

    /**
     * Boxed from an int in the constructors, so it can be null only when Gson creates the object
     * and the JSON has no value.
     */
    @SerializedName("status")
    private Integer status;

    @SerializedName("timestamp")
    @Nullable
    private String timestamp;

    @SerializedName("credential")
    private MobileCardData credential;

    @SerializedName("version")
    private String version;

    /**
     * null when the short constructor was used or the JSON has no value.
     */
    @Nullable
    @SerializedName("transactionVerificationLog")
    private LinkedList<String> transactionVerificationLog;

    public CredentialRecord(final String id, final String cardId, final int status,
            @Nullable final String timestamp, final MobileCardData credential,
            final String version)
    {
        // Delegates to the full constructor with no verification log.
        this(id, cardId, status, timestamp, credential, version, null);
    }

    public CredentialRecord(final String id, final String cardId, final int status,
            @Nullable final String timestamp, final MobileCardData credential,
            final String version, @Nullable final LinkedList<String> transactionVerificationLog)
    {
        this.id = id;
        this.cardId = cardId;
        this.status = status;
        this.timestamp = timestamp;
        this.credential = credential;
        this.version = version;
        this.transactionVerificationLog = transactionVerificationLog;
    }

    public String getCardId() {
        return this.cardId;
    }

    public MobileCardData getCredential() {
        return this.credential;
    }

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    @Nullable
    public String getTimestamp() {
        return this.timestamp;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setTimestamp(@Nullable final String timestamp) {
        this.timestamp = timestamp;
    }

    @Nullable
    public LinkedList<String> getTransactionVerificationLog() {
        return this.transactionVerificationLog;
    }

    @Override
    @NonNull
    public String toString() {
        return "";
    }
}
