package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Network-neutral view of a card profile, built from a provision response or from a stored
 * DigitizedCardInfo. Members a network does not use return null, zero, false or empty values.
 */
interface PaymentNetworkProvider {

    PaymentNetwork getPaymentNetwork();

    ProfileVersion getProfileVersion();

    byte[] getPan();

    byte[] getCardCountryCode();

    boolean isTransactionIdRequired();

    /** The digitized card id bytes. */
    byte[] getRawData();

    CardholderInfo getCardDetails();

    @Nullable
    CardCvmModel getCardCvmModel();

    /** Mastercard contactless application. */
    @Nullable
    AccountKey getPrimaryApp();

    /** Mastercard remote (DSRP) data. */
    @Nullable
    UcafProfile getTransactionLimit();

    /** Amex PPSE FCI. */
    @Nullable
    ByteData getSessionInfo();

    @Nullable
    ApplicationData getPrimaryAppView();

    @Nullable
    ApplicationData getSecondaryAppView();

    /** Visa primary payment data. */
    @Nullable
    EmvCardInfo getDataBlock1();

    /** Visa alternate payment data. */
    @Nullable
    EmvCardInfo getDataBlock2();

    /** Visa records. */
    @Nullable
    List<CardRecord2> getRecordList();
}
