/*
 * Holds per-card credential data read from JSON by Gson under the SerializedName keys. It carries
 * session and single-use keys for the contactless and dsrp paths as ByteData, a limited-use key
 * string, identifiers, a transaction counter, a transaction count and validity times. The fields
 * are private and there are no setters, so values come in through Gson's reflective
 * deserialization and are read through the getters.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class CardData {

    @SerializedName("limitedUseKey")
    private String limitedUseKey;

    @SerializedName("contactlessMdSessionKey")
    private ByteData contactlessMdSessionKey;

    @SerializedName("contactlessUmdSessionKey")
    private ByteData contactlessUmdSessionKey;

    @SerializedName("dsrpMdSessionKey")
    private ByteData dsrpMdSessionKey;

    @SerializedName("dsrpUmdSessionKey")
    private ByteData dsrpUmdSessionKey;

    @SerializedName("contactlessUmdSingleUseKey")
    private ByteData contactlessUmdSingleUseKey;

    @SerializedName("dsrpUmdSingleUseKey")
    private ByteData dsrpUmdSingleUseKey;

    @SerializedName("api")
    private ByteData api;

    @SerializedName("idn")
    private ByteData idn;

    /**
     * A primitive int, so JSON without atc leaves it at 0 rather than null, unlike the boxed
     * numeric fields below.
     */
    @SerializedName("atc")
    private int atc;

    @SerializedName("derivationKeyIndex")
    private ByteData derivationKeyIndex;

    @SerializedName("sessionKeyInfo")
    private ByteData sessionKeyInfo;

    /**
     * Boxed so that an absent key stays null; this is why the getter is marked Nullable.
     */
    @SerializedName("numberOfTransactions")
    private Integer numberOfTransactions;

    /**
     * A boxed Long that stays null when the JSON omits it, so callers must check before unboxing;
     * the same holds for startDate.
     */
    @SerializedName("expiryDate")
    private Long expiryDate;

    @SerializedName("startDate")
    private Long startDate;

    /**
     * Gson uses this no-argument constructor to create instances before setting the fields.
     */
    public CardData() {
    }

    public ByteData getApi() {
        return api;
    }

    public int getAtc() {
        return atc;
    }

    public ByteData getContactlessMdSessionKey() {
        return contactlessMdSessionKey;
    }

    public ByteData getContactlessUmdSessionKey() {
        return contactlessUmdSessionKey;
    }

    public ByteData getContactlessUmdSingleUseKey() {
        return contactlessUmdSingleUseKey;
    }

    public ByteData getDerivationKeyIndex() {
        return derivationKeyIndex;
    }

    public ByteData getDsrpMdSessionKey() {
        return dsrpMdSessionKey;
    }

    public ByteData getDsrpUmdSessionKey() {
        return dsrpUmdSessionKey;
    }

    public ByteData getDsrpUmdSingleUseKey() {
        return dsrpUmdSingleUseKey;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public ByteData getIdn() {
        return idn;
    }

    public String getLimitedUseKey() {
        return limitedUseKey;
    }

    @Nullable
    public Integer getNumberOfTransactions() {
        return numberOfTransactions;
    }

    public ByteData getSessionKeyInfo() {
        return sessionKeyInfo;
    }

    public Long getStartDate() {
        return startDate;
    }

    @Override
    public String toString() {
        return "";
    }
}
