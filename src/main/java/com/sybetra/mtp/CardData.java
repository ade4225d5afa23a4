package com.sybetra.mtp;

import androidx.annotation.Nullable;

import unnamed.rj2;

/**
 * Key material and counters filled only by deserialization. There are no setters, so fields stay
 * null, or 0 for atc, unless the JSON supplies them.
 */
class CardData {

    @rj2("limitedUseKey")
    private String limitedUseKey;

    @rj2("contactlessMdSessionKey")
    private ByteData contactlessMdSessionKey;

    @rj2("contactlessUmdSessionKey")
    private ByteData contactlessUmdSessionKey;

    @rj2("dsrpMdSessionKey")
    private ByteData dsrpMdSessionKey;

    @rj2("dsrpUmdSessionKey")
    private ByteData dsrpUmdSessionKey;

    @rj2("contactlessUmdSingleUseKey")
    private ByteData contactlessUmdSingleUseKey;

    @rj2("dsrpUmdSingleUseKey")
    private ByteData dsrpUmdSingleUseKey;

    @rj2("api")
    private ByteData api;

    @rj2("idn")
    private ByteData idn;

    @rj2("atc")
    private int atc;

    @rj2("derivationKeyIndex")
    private ByteData derivationKeyIndex;

    @rj2("sessionKeyInfo")
    private ByteData sessionKeyInfo;

    /**
     * Boxed types keep an absent value (null) apart from zero. Unboxing these getters' results
     * without a null check throws NullPointerException.
     */
    @rj2("numberOfTransactions")
    private Integer numberOfTransactions;

    @rj2("expiryDate")
    private Long expiryDate;

    @rj2("startDate")
    private Long startDate;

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

    /**
     * Returns an empty string so session keys and other key material never reach logs through
     * toString.
     */
    @Override
    public String toString() {
        return "";
    }
}
