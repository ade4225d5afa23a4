/*
 * Presents the secondary contactless application of a CardProfileDto as ApplicationData, mapping
 * each member exactly as PrimaryAppView does. Only the PaymentApplicationDto that CardProfile
 * hands in differs. Every getter reads the DTO on each call, and Boolean flags default to false
 * when the DTO leaves them null.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

class SecondaryAppView implements ApplicationData {

    final CardProfile cardProfile;

    final PaymentApplicationDto source;

    public SecondaryAppView(CardProfile cardProfile, PaymentApplicationDto source) {
        this.cardProfile = cardProfile;
        this.source = source;
    }

    @Nullable
    @Override
    public ByteArrayPayload getIccPrivateKeyCrtComponents() throws MeaCryptoException {
        // Null cryptogram data returns null at once; otherwise the key is wrapped with the owning
        // CardProfile's raw data block, key and crypto service.
        return source.getCryptogramData() == null ? null : CardDataMapper.wrapRsaPrivateKey(source.getCryptogramData(), cardProfile.rawDataBlock, cardProfile.data, cardProfile.cryptoService);
    }

    @Override
    public boolean isUsAipMaskingSupported() {

        return source.getOfflineAllowed() == null ? false : source.getOfflineAllowed();
    }

    @Override
    public String getIssuerApplicationDataMag() {
        // As in PrimaryAppView, the Mag getters return the app name, the ATC and the app label.
        return source.getAppName();
    }

    @Override
    public Integer getCdol1RelatedDataLengthMag() {
        return source.getAtc();
    }

    @Override
    public String getGpoResponseMag() {
        return source.getAppLabel();
    }

    @Override
    public String getAid() {
        return source.getAid();
    }

    @Override
    public Integer getCdol1RelatedDataLength() {
        return source.getCdol1RelatedDataLength();
    }

    @Override
    public String getGpoResponse() {
        return source.getGpoResponse();
    }

    @Override
    public String getIssuerApplicationData() {
        return source.getIssuerApplicationData();
    }

    @Override
    public String getPaymentFci() {
        return source.getPaymentFci();
    }

    @Override
    public List<CardRecord2> getRecords() {
        return CardDataMapper.mapRecords(source.getRecords());
    }

    @Override
    public List<CardRecord2> getRecordsMag() {
        // Each call runs the mapper again on the DTO's secondary records.
        return CardDataMapper.mapRecords(source.getSecondaryRecords());
    }

    @Override
    public boolean isTransitSupported() {

        return source.getTransitSupported() == null ? false : source.getTransitSupported();
    }
}
