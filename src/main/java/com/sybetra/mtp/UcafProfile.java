/*
 * Getters return the remote-payment settings and raw EMV data bytes of a card profile; only the
 * CVR mask, CIAC decline and payment account reference may return null.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Mastercard remote payment (DSRP/UCAF) data of a card profile.
 */
interface UcafProfile {

    CardUcafVersion getUcafVersion();

    CardUmdConfig getUmdGeneration();

    CardCvmModel getCvmModel();

    byte[] getAip();

    @Nullable
    byte[] getCvrMaskAnd();

    @Nullable
    byte[] getCiacDecline();

    byte[] getExpiryDate();

    byte[] getIssuerApplicationData();

    byte[] getPanSequenceNumber();

    @Nullable
    byte[] getPaymentAccountReference();

    byte[] getTrack2EquivalentData();
}
