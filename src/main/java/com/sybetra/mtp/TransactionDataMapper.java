/*
 * Copies card data from a PaymentNetworkProvider into a DigitizedCardInfo, mostly by turning byte
 * arrays into hex strings with ByteUtils.toHexStringOrNull. fillDigitizedCard sets the top-level
 * fields and hands each nested section to a private mapper. Each mapper returns null for a null
 * source; otherwise it creates a new data object and fills it field by field. mapCardData in turn
 * calls the application, track and record mappers, and the input object is changed in place and
 * also returned.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class TransactionDataMapper
{
    /**
     * getCardDetails and its account and product types must be non-null, since they are read with
     * toString before mapCvmSettings ever sees the details. Those two types are stored as their
     * toString text.
     */
    public static DigitizedCardInfo fillDigitizedCard(final DigitizedCardInfo digitizedCardInfo,
                                                      final PaymentNetworkProvider paymentNetworkProvider)
        throws MeaCryptoException
    {
        // Fields are written in place, so if a later step throws MeaCryptoException, the caller's
        // object is left partly filled.
        digitizedCardInfo.setDigitizedCardId(ByteUtils.toHexStringOrNull(paymentNetworkProvider.getRawData()));
        digitizedCardInfo.setCardCountryCode(ByteUtils.toHexStringOrNull(paymentNetworkProvider.getCardCountryCode()));
        digitizedCardInfo.setPan(ByteUtils.toHexStringOrNull(paymentNetworkProvider.getPan()));
        digitizedCardInfo.setAccountType(paymentNetworkProvider.getCardDetails().getAccountType().toString());
        digitizedCardInfo.setProductType(paymentNetworkProvider.getCardDetails().getProductType().toString());
        digitizedCardInfo.setTransactionIdRequired(paymentNetworkProvider.isTransactionIdRequired());

        digitizedCardInfo.setWalletRelatedData(mapCvmSettings(paymentNetworkProvider.getCardDetails()));

        digitizedCardInfo.setContactlessPaymentData(mapCardData(paymentNetworkProvider.getPrimaryApp()));

        digitizedCardInfo.setDsrpData(mapUcafData(paymentNetworkProvider.getTransactionLimit()));

        return digitizedCardInfo;
    }

    /**
     * Hex-encodes eight byte fields. The version, CVM model and UMD generation are copied as
     * toString text only when non-null; otherwise this method leaves them unset.
     */
    @Nullable
    private static CardDataProfile mapUcafData(@Nullable final UcafProfile ucafProfile)
    {
        if (ucafProfile != null)
        {
            CardDataProfile ucafData = new CardDataProfile();

            ucafData.cvrMaskAnd = ByteUtils.toHexStringOrNull(ucafProfile.getCvrMaskAnd());
            ucafData.ciacDecline = ByteUtils.toHexStringOrNull(ucafProfile.getCiacDecline());
            ucafData.aip = ByteUtils.toHexStringOrNull(ucafProfile.getAip());
            ucafData.expiryDate = ByteUtils.toHexStringOrNull(ucafProfile.getExpiryDate());
            ucafData.issuerApplicationData = ByteUtils.toHexStringOrNull(ucafProfile.getIssuerApplicationData());
            ucafData.panSequenceNumber = ByteUtils.toHexStringOrNull(ucafProfile.getPanSequenceNumber());
            ucafData.par = ByteUtils.toHexStringOrNull(ucafProfile.getPaymentAccountReference());
            ucafData.track2EquivalentData = ByteUtils.toHexStringOrNull(ucafProfile.getTrack2EquivalentData());

            if (ucafProfile.getUcafVersion() != null)
            {
                ucafData.ucafVersion = ucafProfile.getUcafVersion().toString();
            }
            if (ucafProfile.getCvmModel() != null)
            {
                ucafData.cvmModel = ucafProfile.getCvmModel().toString();
            }
            if (ucafProfile.getUmdGeneration() != null)
            {
                ucafData.umdGeneration = ucafProfile.getUmdGeneration().toString();
            }
            return ucafData;
        }
        return null;
    }

    /**
     * Copies only these five byte fields, each as hex text or null.
     */
    @Nullable
    private static CardApplicationData mapApplicationData(@Nullable final AlternateContactlessData alternateContactlessData)
    {
        if (alternateContactlessData != null)
        {
            CardApplicationData cardApplicationData = new CardApplicationData();

            cardApplicationData.paymentFci = ByteUtils.toHexStringOrNull(alternateContactlessData.getPaymentFci());
            cardApplicationData.aid = ByteUtils.toHexStringOrNull(alternateContactlessData.getAid());
            cardApplicationData.ciacDecline = ByteUtils.toHexStringOrNull(alternateContactlessData.getCiacDecline());
            cardApplicationData.cvrMaskAnd = ByteUtils.toHexStringOrNull(alternateContactlessData.getCvrMaskAnd());
            cardApplicationData.gpoResponse = ByteUtils.toHexStringOrNull(alternateContactlessData.getGpoResponse());

            return cardApplicationData;
        }
        return null;
    }

    /**
     * These three values are assigned directly, without hex conversion.
     */
    @Nullable
    private static CvmSettings mapCvmSettings(@Nullable final CardholderInfo cardholderInfo)
    {
        if (cardholderInfo != null)
        {
            CvmSettings cvmSettings = new CvmSettings();

            cvmSettings.cardholderValidators = cardholderInfo.getCardholderValidators();
            cvmSettings.cvmResetTimeout = cardholderInfo.getCvmResetTimeout();
            cvmSettings.dualTapResetTimeout = cardholderInfo.getDualTapResetTimeout();

            return cvmSettings;
        }
        return null;
    }

    /**
     * Has the same body as mapTrack1Data; the two differ only in which getter mapCardData passes
     * in.
     */
    @Nullable
    private static DynamicCardData mapTrack2Data(@Nullable final TrackConstructionData2 trackConstructionData2)
    {
        if (trackConstructionData2 != null)
        {
            DynamicCardData dynamicCardData2 = new DynamicCardData();

            dynamicCardData2.nAtc = ByteUtils.toHexStringOrNull(trackConstructionData2.getNAtc());
            dynamicCardData2.pUnAtc = ByteUtils.toHexStringOrNull(trackConstructionData2.getPUnAtc());
            dynamicCardData2.pCvc3 = ByteUtils.toHexStringOrNull(trackConstructionData2.getPCvc3());
            dynamicCardData2.trackData = ByteUtils.toHexStringOrNull(trackConstructionData2.getTrackData());

            return dynamicCardData2;
        }
        return null;
    }

    /**
     * Takes the same TrackConstructionData2 type as the track 2 mapper and copies the same four
     * hex fields.
     */
    @Nullable
    private static DynamicCardData mapTrack1Data(@Nullable final TrackConstructionData2 trackConstructionData1)
    {
        if (trackConstructionData1 != null)
        {
            DynamicCardData dynamicCardData1 = new DynamicCardData();

            dynamicCardData1.nAtc = ByteUtils.toHexStringOrNull(trackConstructionData1.getNAtc());
            dynamicCardData1.pUnAtc = ByteUtils.toHexStringOrNull(trackConstructionData1.getPUnAtc());
            dynamicCardData1.pCvc3 = ByteUtils.toHexStringOrNull(trackConstructionData1.getPCvc3());
            dynamicCardData1.trackData = ByteUtils.toHexStringOrNull(trackConstructionData1.getTrackData());

            return dynamicCardData1;
        }
        return null;
    }

    /**
     * Hex-encodes the byte fields, copies the CDOL1 length and the two flags as they are, and
     * stores the CVM model and UMD config as text when non-null. The nested alternate contactless
     * data and both track sections come from the mappers above; the records come from
     * CardDataMapper.
     */
    @Nullable
    private static CardDataRecord2 mapCardData(@Nullable final AccountKey accountKey)
        throws MeaCryptoException
    {
        if (accountKey != null)
        {
            CardDataRecord2 cardDataRecord2 = new CardDataRecord2();

            cardDataRecord2.cvrMaskAnd = ByteUtils.toHexStringOrNull(accountKey.getCvrMaskAnd());
            cardDataRecord2.ciacDeclineOnPpms = ByteUtils.toHexStringOrNull(accountKey.getCiacDeclineOnPpms());
            cardDataRecord2.ciacDecline = ByteUtils.toHexStringOrNull(accountKey.getCiacDecline());
            cardDataRecord2.aid = ByteUtils.toHexStringOrNull(accountKey.getAid());
            // The length and the two flags below keep their original types, while every byte field
            // becomes hex text or null.
            cardDataRecord2.cdol1RelatedDataLength = accountKey.getCdol1RelatedDataLength();

            if (accountKey.getCvmModel() != null)
            {
                cardDataRecord2.cvmModel = accountKey.getCvmModel().toString();
            }
            if (accountKey.getUmdConfig() != null)
            {
                cardDataRecord2.umdGeneration = accountKey.getUmdConfig().toString();
            }

            cardDataRecord2.gpoResponse = ByteUtils.toHexStringOrNull(accountKey.getGpoResponse());
            // Unlike the other fields, this one has no null check: getIccPrivateKeyCrtComponents
            // must return an object, because getData is called on it directly.
            cardDataRecord2.iccPrivateKeyCrtComponents =
                ByteUtils.toHexStringOrNull(accountKey.getIccPrivateKeyCrtComponents().getData());

            cardDataRecord2.paymentFci = ByteUtils.toHexStringOrNull(accountKey.getPaymentFci());
            cardDataRecord2.ppseFci = ByteUtils.toHexStringOrNull(accountKey.getPpseFci());
            cardDataRecord2.issuerApplicationData = ByteUtils.toHexStringOrNull(accountKey.getIssuerApplicationData());
            cardDataRecord2.pinIvCvc3Track2 = ByteUtils.toHexStringOrNull(accountKey.getPinIvCvc3Track2());

            cardDataRecord2.transitSupported = accountKey.isTransitSupported();
            cardDataRecord2.usAipMaskingSupported = accountKey.isUsAipMaskingSupported();

            cardDataRecord2.alternateContactlessPaymentData =
                mapApplicationData(accountKey.getAlternateContactlessPaymentData());
            cardDataRecord2.track1ConstructionData = mapTrack1Data(accountKey.getTrack1ConstructionData());
            cardDataRecord2.track2ConstructionData = mapTrack2Data(accountKey.getTrack2ConstructionData());

            cardDataRecord2.records = CardDataMapper.mapRecords(accountKey.getRecords());

            return cardDataRecord2;
        }
        return null;
    }
}
