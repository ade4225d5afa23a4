/*
 * A card profile record that Gson maps field by field to the JSON keys given by SerializedName.
 * Besides card-level values such as PAN, country code and product type, it carries separate
 * sections for different networks: the amex-prefixed fields, visaCardData, and the contactless,
 * DSRP and wallet-related data. The constructor sets only version and payment network. The rest
 * arrive through deserialization or setters, and clear empties the record again.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Every field except the primitive transactionIdRequired is nullable, so each getter's result must
 * be checked before use.
 */
class DigitizedCardInfo {

    /**
     * Stored and received JSON must match the SerializedName key, not the Java name. Renaming the
     * field alone leaves the format unchanged; changing the annotation breaks existing data.
     */
    @SuppressWarnings("unused")
    @SerializedName("accountType")
    @Nullable
    private String accountType;

    /**
     * The two Amex payment data sections share the EmvPaymentData type and are told apart only by
     * their JSON keys.
     */
    @SuppressWarnings("unused")
    @SerializedName("amexPrimaryContactlessPaymentData")
    @Nullable
    private EmvPaymentData amexPrimaryContactlessPaymentData;

    @SuppressWarnings("unused")
    @SerializedName("amexSecondaryContactlessPaymentData")
    @Nullable
    private EmvPaymentData amexSecondaryContactlessPaymentData;

    @SuppressWarnings("unused")
    @SerializedName("amexPpseFci")
    @Nullable
    private ByteData amexPpseFci;

    @SuppressWarnings("unused")
    @SerializedName("cardCountryCode")
    @Nullable
    private String cardCountryCode;

    /**
     * Each network section has its own type: CardDataRecord2 here, CardDataRecords for Visa and
     * EmvPaymentData for Amex.
     */
    @SuppressWarnings("unused")
    @SerializedName("contactlessPaymentData")
    @Nullable
    private CardDataRecord2 contactlessPaymentData;

    @SuppressWarnings("unused")
    @SerializedName("digitizedCardId")
    @Nullable
    private String digitizedCardId;

    @SuppressWarnings("unused")
    @SerializedName("dsrpData")
    @Nullable
    private CardDataProfile dsrpData;

    /**
     * The JSON key isTransactionIdRequired differs from the field name. As a primitive the field
     * reads false when never set, and clear leaves it untouched.
     */
    @SuppressWarnings("unused")
    @SerializedName("isTransactionIdRequired")
    private boolean transactionIdRequired;

    @SuppressWarnings("unused")
    @SerializedName("pan")
    @Nullable
    private String pan;

    /**
     * Written by the constructor, setPaymentNetwork and clear; it is one of the two fields a new
     * record starts with.
     */
    @SuppressWarnings("unused")
    @SerializedName("paymentNetwork")
    @Nullable
    private PaymentNetwork paymentNetwork;

    @SuppressWarnings("unused")
    @SerializedName("productType")
    @Nullable
    private String productType;

    @SuppressWarnings("unused")
    @SerializedName("version")
    @Nullable
    private String version;

    @SuppressWarnings("unused")
    @SerializedName("visaCardData")
    @Nullable
    private CardDataRecords visaCardData;

    @SuppressWarnings("WeakerAccess")
    @SerializedName("walletRelatedData")
    @Nullable
    private CvmSettings walletRelatedData;


    /**
     * All other reference fields start as null, and transactionIdRequired starts as false, until
     * they are set or deserialized.
     */
    public DigitizedCardInfo(@Nullable String version, @NonNull PaymentNetwork paymentNetwork) {
        this.version = version;
        this.paymentNetwork = paymentNetwork;
    }

    /**
     * The non-null annotation is only a hint: the argument is stored as given, without a check.
     */
    public void setPaymentNetwork(@NonNull PaymentNetwork paymentNetwork) {
        this.paymentNetwork = paymentNetwork;
    }

    @Nullable
    public String getAccountType() {
        return accountType;
    }

    @Nullable
    public EmvPaymentData getAmexPrimaryContactlessPaymentData() {
        return amexPrimaryContactlessPaymentData;
    }

    @Nullable
    public EmvPaymentData getAmexSecondaryContactlessPaymentData() {
        return amexSecondaryContactlessPaymentData;
    }

    @Nullable
    public ByteData getAmexPpseFci() {
        return amexPpseFci;
    }

    @Nullable
    public String getCardCountryCode() {
        return cardCountryCode;
    }

    @Nullable
    public CardDataRecord2 getContactlessPaymentData() {
        return contactlessPaymentData;
    }

    @Nullable
    public String getDigitizedCardId() {
        return digitizedCardId;
    }

    @Nullable
    public CardDataProfile getDsrpData() {
        return dsrpData;
    }

    @Nullable
    public String getPan() {
        return pan;
    }

    /**
     * Nullable even though both writers are marked non-null, because clear sets the field to null.
     */
    @Nullable
    public PaymentNetwork getPaymentNetwork() {
        return paymentNetwork;
    }

    @Nullable
    public String getProductType() {
        return productType;
    }

    @Nullable
    public String getVersion() {
        return version;
    }

    @Nullable
    public CardDataRecords getVisaCardData() {
        return visaCardData;
    }

    @Nullable
    public CvmSettings getWalletRelatedData() {
        return walletRelatedData;
    }

    public boolean isTransactionIdRequired() {
        return transactionIdRequired;
    }

    public void setAccountType(@Nullable String accountType) {
        this.accountType = accountType;
    }

    public void setCardCountryCode(@Nullable String cardCountryCode) {
        this.cardCountryCode = cardCountryCode;
    }

    public void setDigitizedCardId(@Nullable String digitizedCardId) {
        this.digitizedCardId = digitizedCardId;
    }

    public void setPan(@Nullable String pan) {
        this.pan = pan;
    }

    public void setProductType(@Nullable String productType) {
        this.productType = productType;
    }

    public void setVersion(@Nullable String version) {
        this.version = version;
    }

    public void setTransactionIdRequired(boolean transactionIdRequired) {
        this.transactionIdRequired = transactionIdRequired;
    }

    public void setAmexSecondaryContactlessPaymentData(@Nullable EmvPaymentData amexSecondaryContactlessPaymentData) {
        this.amexSecondaryContactlessPaymentData = amexSecondaryContactlessPaymentData;
    }

    public void setWalletRelatedData(@Nullable CvmSettings walletRelatedData) {
        this.walletRelatedData = walletRelatedData;
    }

    public void setContactlessPaymentData(@Nullable CardDataRecord2 contactlessPaymentData) {
        this.contactlessPaymentData = contactlessPaymentData;
    }

    public void setDsrpData(@Nullable CardDataProfile dsrpData) {
        this.dsrpData = dsrpData;
    }

    public void setAmexPpseFci(@Nullable ByteData amexPpseFci) {
        this.amexPpseFci = amexPpseFci;
    }

    public void setAmexPrimaryContactlessPaymentData(@Nullable EmvPaymentData amexPrimaryContactlessPaymentData) {
        this.amexPrimaryContactlessPaymentData = amexPrimaryContactlessPaymentData;
    }

    public void setVisaCardData(@Nullable CardDataRecords visaCardData) {
        this.visaCardData = visaCardData;
    }

    @Override
    @NonNull
    public String toString() {
        // Always empty, so string conversion, for example in a log line, shows no field of the
        // card such as the PAN.
        return "";
    }

    /**
     * Drops every reference field, including all network sections and the payment network.
     * Afterwards every getter returns null, while isTransactionIdRequired keeps its last value.
     */
    public void clear() {
        this.version = null;
        this.paymentNetwork = null;
        this.digitizedCardId = null;
        this.cardCountryCode = null;
        this.pan = null;
        this.accountType = null;
        this.productType = null;
        this.walletRelatedData = null;
        this.contactlessPaymentData = null;
        this.dsrpData = null;
        this.amexPpseFci = null;
        this.amexPrimaryContactlessPaymentData = null;
        this.amexSecondaryContactlessPaymentData = null;
        this.visaCardData = null;
    }
}
