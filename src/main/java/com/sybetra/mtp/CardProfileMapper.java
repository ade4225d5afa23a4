/*
 * Copies what a PaymentNetworkProvider exposes into a DigitizedCardInfo. The two application views
 * each become an EmvPaymentData, the session info is copied as is, and the card details become
 * CvmSettings. populateProfile drives the private mappers in a fixed order, and a null source
 * gives a null target field instead of an error. A MeaCryptoException from mapping an application
 * reaches the caller, and any fields set before the failing step stay set on the profile.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class CardProfileMapper
{
    /**
     * Mutates the given profile in place and returns that same instance, so callers may chain the
     * call or ignore the result.
     */
    public static DigitizedCardInfo populateProfile(DigitizedCardInfo profile, PaymentNetworkProvider localProvider)
                                                                                                throws MeaCryptoException
    {
        profile.setAmexPrimaryContactlessPaymentData(mapOptionalApplication(localProvider.getPrimaryAppView()));
        profile.setAmexPpseFci(localProvider.getSessionInfo());
        profile.setWalletRelatedData(mapResultInfo(localProvider.getCardDetails()));
        profile.setAmexSecondaryContactlessPaymentData(mapNullableApplication(localProvider.getSecondaryAppView()));

        return profile;
    }

    @Nullable
    private static EmvPaymentData mapNullableApplication(ApplicationData application)
                                                                                    throws MeaCryptoException
    {
        return application != null ? mapApplication(application) : null;
    }

    /**
     * Builds a fresh EmvPaymentData on each call by copying the view's fields one to one, except
     * for the key components and the record lists.
     */
    private static EmvPaymentData mapApplication(ApplicationData application) throws MeaCryptoException
    {
        EmvPaymentData applicationData = new EmvPaymentData();
        applicationData.aid = application.getAid();
        applicationData.cdol1RelatedDataLength = application.getCdol1RelatedDataLength();
        applicationData.cdol1RelatedDataLengthMag = application.getCdol1RelatedDataLengthMag();
        applicationData.gpoResponse = application.getGpoResponse();
        applicationData.gpoResponseMag = application.getGpoResponseMag();

        // The private key CRT components are hex-encoded from their raw bytes only when present;
        // otherwise that field is left unset.
        if (application.getIccPrivateKeyCrtComponents() != null)
        {
            applicationData.iccPrivateKeyCrtComponents =
                    ByteUtils.toHexStringOrNull(application.getIccPrivateKeyCrtComponents().getData());
        }
        applicationData.paymentFci = application.getPaymentFci();
        applicationData.issuerApplicationData = application.getIssuerApplicationData();
        applicationData.issuerApplicationDataMag = application.getIssuerApplicationDataMag();
        applicationData.isTransitSupported = application.isTransitSupported();
        applicationData.isUsAipMaskingSupported = application.isUsAipMaskingSupported();
        // The plain and the Mag record lists are mapped separately by the same CardDataMapper
        // call.
        applicationData.records = CardDataMapper.mapRecords(application.getRecords());
        applicationData.recordsMag = CardDataMapper.mapRecords(application.getRecordsMag());

        return applicationData;
    }

    /**
     * Same null check as mapNullableApplication; populateProfile uses it for the primary view.
     */
    @Nullable
    private static EmvPaymentData mapOptionalApplication(ApplicationData application)
                                                                                    throws MeaCryptoException
    {
        return application != null ? mapApplication(application) : null;
    }

    /**
     * Returns null when no cardholder info is given; otherwise a new CvmSettings that carries only
     * the cardholder validators.
     */
    @Nullable
    private static CvmSettings mapResultInfo(CardholderInfo cardHolderinfo)
    {
        CvmSettings resultInfo = null;

        if (cardHolderinfo != null)
        {
            resultInfo = new CvmSettings();
            resultInfo.cardholderValidators = cardHolderinfo.getCardholderValidators();
        }
        return resultInfo;
    }
}
