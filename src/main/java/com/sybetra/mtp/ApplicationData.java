package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Amex contactless application of a card profile. The "Mag" members describe the magstripe
 * mode of the same application.
 */
interface ApplicationData {

    String getAid();

    String getPaymentFci();

    String getGpoResponse();

    @Nullable
    String getGpoResponseMag();

    @Nullable
    Integer getCdol1RelatedDataLength();

    @Nullable
    Integer getCdol1RelatedDataLengthMag();

    String getIssuerApplicationData();

    @Nullable
    String getIssuerApplicationDataMag();

    boolean isTransitSupported();

    boolean isUsAipMaskingSupported();

    @Nullable
    List<CardRecord2> getRecords();

    @Nullable
    List<CardRecord2> getRecordsMag();

    @Nullable
    ByteArrayPayload getIccPrivateKeyCrtComponents() throws MeaCryptoException;
}
