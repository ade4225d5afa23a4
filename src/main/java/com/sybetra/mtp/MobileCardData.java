/*
 * Holds one card's replenish data as Gson reads it from JSON: the card id, the ATC, validity
 * dates, a transaction count, and a set of key and index values. The constructor wraps raw byte
 * arrays into ByteData once. Each byte getter then calls validate on its wrapper before handing
 * out getData, and returns null when the field is absent. clearKeys wipes the wrapped material in
 * place, so it belongs after the last getter call that needs those bytes, and toString never
 * exposes any field.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Replenish data for one card. Key material is held as ByteData and wiped by clearKeys.
 */
class MobileCardData {
    /**
     * The JSON key "id" maps onto cardId, which is the value getCardId returns.
     */
    @SerializedName("id")
    private String cardId;

    @SerializedName("sukInfo")
    @Nullable
    private ByteData sukInfo;
    @SerializedName("sukContactlessUmd")
    @Nullable
    private ByteData sukContactlessUmd;
    @SerializedName("sukRemotePaymentUmd")
    @Nullable
    private ByteData sukRemotePaymentUmd;

    @SerializedName("sessionKeyContactlessMd")
    @Nullable
    private ByteData sessionKeyContactlessMd;
    @SerializedName("sessionKeyRemotePaymentMd")
    private ByteData sessionKeyRemotePaymentMd;
    @SerializedName("sessionKeyContactlessUmd")
    private ByteData sessionKeyContactlessUmd;
    @SerializedName("sessionKeyRemotePaymentUmd")
    private ByteData sessionKeyRemotePaymentUmd;

    @SerializedName("idn")
    @Nullable
    private ByteData idn;
    /**
     * This is a primitive, so JSON without "atc" leaves 0 rather than null.
     */
    @SerializedName("atc")
    private int atc;
    @SerializedName("hash")
    private ByteData hash;
    /**
     * A boxed Long, so a missing start date stays null; the constructor stores it without checks.
     */
    @SerializedName("startDate")
    @Nullable
    private Long startDate;
    /**
     * Held as a Long and returned by getExpiryDate as it is, null included.
     */
    @SerializedName("expiryDate")
    private Long expiryDate;
    /**
     * A boxed Integer, so an absent count reads as null, distinct from an explicit zero.
     */
    @SerializedName("numberOfTransactions")
    @Nullable
    private Integer numberOfTransactions;

    /**
     * These three ByteData fields arrive already wrapped, are stored as the same references the
     * caller passed, and are not among the values clearKeys wipes.
     */
    @SerializedName("accountParametersIndex")
    @Nullable
    private ByteData accountParametersIndex;
    @SerializedName("derivationKeyIndex")
    @Nullable
    private ByteData derivationKeyIndex;
    @SerializedName("sessionKeyInfo")
    @Nullable
    private ByteData sessionKeyInfo;

    /**
     * Takes raw arrays for the key fields and ByteData for the last three; every argument maps
     * one-to-one onto the field of the same name.
     */
    public MobileCardData(String cardId, @Nullable byte[] sukInfo, @Nullable byte[] sukContactlessUmd,
                           @Nullable byte[] sukRemotePaymentUmd, @Nullable byte[] sessionKeyContactlessMd,
                           byte[] sessionKeyRemotePaymentMd, byte[] sessionKeyContactlessUmd, byte[] sessionKeyRemotePaymentUmd,
                           @Nullable byte[] idn, int atc, byte[] hash, @Nullable Long startDate, Long expiryDate,
                           @Nullable Integer numberOfTransactions, @Nullable ByteData accountParametersIndex,
                           @Nullable ByteData derivationKeyIndex, @Nullable ByteData sessionKeyInfo) {

        this.cardId = cardId;
        // Byte arrays are wrapped here. The last three ByteData arguments are stored exactly as
        // given.
        this.sukInfo = ByteData.wrap(sukInfo);
        this.sukContactlessUmd = ByteData.wrap(sukContactlessUmd);
        this.sukRemotePaymentUmd = ByteData.wrap(sukRemotePaymentUmd);
        this.sessionKeyContactlessMd = ByteData.wrap(sessionKeyContactlessMd);
        this.sessionKeyRemotePaymentMd = ByteData.wrap(sessionKeyRemotePaymentMd);
        this.sessionKeyContactlessUmd = ByteData.wrap(sessionKeyContactlessUmd);
        this.sessionKeyRemotePaymentUmd = ByteData.wrap(sessionKeyRemotePaymentUmd);
        this.idn = ByteData.wrap(idn);
        // The ATC, dates and count are stored as given, with no range check and no ordering check
        // between startDate and expiryDate.
        this.atc = atc;
        this.hash = ByteData.wrap(hash);
        this.startDate = startDate;
        this.expiryDate = expiryDate;
        this.numberOfTransactions = numberOfTransactions;
        this.accountParametersIndex = accountParametersIndex;
        this.derivationKeyIndex = derivationKeyIndex;
        this.sessionKeyInfo = sessionKeyInfo;
    }

    @NonNull
    @Override
    public String toString() {
        // Always empty, so logging or concatenating this object prints none of its key fields.
        return "";
    }

    @Nullable
    public byte[] getAccountParametersIndex() {
        if (accountParametersIndex != null) {
            // Each byte getter validates the value before returning its data, and returns null
            // when the field is absent.
            accountParametersIndex.validate();
            return accountParametersIndex.getData();
        }
        return null;
    }

    public int getAtc() {
        return atc;
    }

    @Nullable
    public Long getExpiryDate() {
        return expiryDate;
    }

    public String getCardId() {
        return cardId;
    }

    @Nullable
    public byte[] getIdn() {
        // Follows the same null check and validate path; idn is also wiped by clearKeys, so read
        // it before that call.
        if (idn != null) {
            idn.validate();
            return idn.getData();
        }
        return null;
    }

    @Nullable
    public Integer getNumberOfTransactions() {
        return numberOfTransactions;
    }

    @Nullable
    public byte[] getSessionKeyContactlessMd() {
        // Same pattern as getAccountParametersIndex: validate runs on every call, not once at
        // construction.
        if (sessionKeyContactlessMd != null) {
            sessionKeyContactlessMd.validate();
            return sessionKeyContactlessMd.getData();
        }
        return null;
    }

    @Nullable
    public byte[] getSessionKeyContactlessUmd() {
        if (sessionKeyContactlessUmd != null) {
            sessionKeyContactlessUmd.validate();
            return sessionKeyContactlessUmd.getData();
        }
        return null;
    }

    @Nullable
    public byte[] getSessionKeyRemotePaymentMd() {
        if (sessionKeyRemotePaymentMd != null) {
            sessionKeyRemotePaymentMd.validate();
            return sessionKeyRemotePaymentMd.getData();
        }
        return null;
    }

    @Nullable
    public byte[] getSessionKeyRemotePaymentUmd() {
        if (sessionKeyRemotePaymentUmd != null) {
            sessionKeyRemotePaymentUmd.validate();
            return sessionKeyRemotePaymentUmd.getData();
        }
        return null;
    }

    @Nullable
    public byte[] getSukContactlessUmd() {
        if (sukContactlessUmd != null) {
            sukContactlessUmd.validate();
            return sukContactlessUmd.getData();
        }
        return null;
    }

    @Nullable
    public byte[] getSukRemotePaymentUmd() {
        if (sukRemotePaymentUmd != null) {
            sukRemotePaymentUmd.validate();
            return sukRemotePaymentUmd.getData();
        }
        return null;
    }

    /**
     * Wipes sukInfo, both SUK UMD values, both MD session keys, idn and hash. The fields keep
     * their references afterwards, so call this only once the getters are no longer needed.
     */
    public void clearKeys() {
        ByteUtils.wipe(sukInfo);
        ByteUtils.wipe(sukContactlessUmd);
        ByteUtils.wipe(sukRemotePaymentUmd);
        ByteUtils.wipe(sessionKeyContactlessMd);
        ByteUtils.wipe(sessionKeyRemotePaymentMd);
        ByteUtils.wipe(idn);
        ByteUtils.wipe(hash);
    }
}
