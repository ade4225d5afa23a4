/*
 * Read-only view of one contactless payment application: its AID, FCIs, GPO response, CDOL1
 * length, issuer application data, CVM and UMD settings, track construction data and EMV records.
 * Members marked nullable may return null, and the ICC private key getter may throw
 * MeaCryptoException.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Mastercard contactless application of a card profile (primary AID).
 */
interface AccountKey {

    byte[] getAid();

    byte[] getPpseFci();

    byte[] getPaymentFci();

    byte[] getGpoResponse();

    int getCdol1RelatedDataLength();

    boolean isTransitSupported();

    boolean isUsAipMaskingSupported();

    @Nullable
    byte[] getCvrMaskAnd();

    CardUmdConfig getUmdConfig();

    CardCvmModel getCvmModel();

    byte[] getPinIvCvc3Track2();

    byte[] getIssuerApplicationData();

    /** The ICC private key (CRT components) used for CDA. */
    ByteArrayPayload getIccPrivateKeyCrtComponents() throws MeaCryptoException;

    @Nullable
    byte[] getCiacDecline();

    @Nullable
    byte[] getCiacDeclineOnPpms();

    /**
     * Track 1 and track 2 construction data are fetched separately, and either may be absent.
     */
    @Nullable
    TrackConstructionData2 getTrack1ConstructionData();

    @Nullable
    TrackConstructionData2 getTrack2ConstructionData();

    @Nullable
    AlternateContactlessData getAlternateContactlessPaymentData();

    @Nullable
    List<CardRecord2> getRecords();
}
