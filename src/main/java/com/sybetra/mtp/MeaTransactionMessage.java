/*
 * Carries one transaction notification as Gson fills it from JSON keys. The currency and date
 * getters build typed values from the stored strings on each call, while the other getters return
 * the fields as stored.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class MeaTransactionMessage {

    @SerializedName("recordId")
    private String recordId;
    @SerializedName("transactionIdentifier")
    private String transactionIdentifier;
    @SerializedName("transactionType")
    private MeaTransactionType transactionType;
    /**
     * Boxed, so a message without an amount key reads as null rather than 0.
     */
    @SerializedName("amount")
    private Double amount;
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;
    @SerializedName("authorizationStatus")
    private MeaTransactionAuthorizationStatus authorizationStatus;
    @SerializedName("transactionTimestamp")
    private String transactionTimestamp;
    @SerializedName("merchantName")
    private String merchantName;
    @SerializedName("merchantType")
    private String merchantType;


    public Double getAmount() {
        return amount;
    }

    public MeaTransactionAuthorizationStatus getAuthorizationStatus() {
        return authorizationStatus;
    }

    /**
     * The card ID is taken from the tokenUniqueReference field.
     */
    public String getCardId() {
        return tokenUniqueReference;
    }

    @Nullable
    public Currency getCurrency() {
        // Currency.getInstance throws IllegalArgumentException for a string it does not recognise,
        // such as lowercase "usd"; null yields null and is the only value that does so without
        // calling getInstance.
        return currencyCode != null ? Currency.getInstance(currencyCode) : null;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getRecordId() {
        return recordId;
    }

    @Nullable
    public Date getTransactionDate() {
        // A null or empty timestamp returns null without parsing; any other string is passed to
        // DateUtils2.parseDate, and its result is returned.
        return !TextUtils.isEmpty(transactionTimestamp) ? DateUtils2.parseDate(transactionTimestamp) : null;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public MeaTransactionType getTransactionType() {
        return transactionType;
    }

    @Override
    public String toString() {
        return "";
    }
}
