/*
 * Builds a Visa card-data record from a provider in one static call and stores it on the given
 * profile, which is changed in place and returned. mapPaymentData turns each of the two payment
 * data blocks into EMV card data, and passes null through so that an absent block stays absent.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Copies the Visa data of a PaymentNetworkProvider into a DigitizedCardInfo profile (the inverse
 * of the Visa part of CardProfileMapper2.fromDigitizedCard).
 */
class VisaDigitizer {

    public static DigitizedCardInfo populateProfile(DigitizedCardInfo profile, PaymentNetworkProvider provider) {
        CardDataRecords visaCardData = new CardDataRecords();
        visaCardData.primaryContactlessPaymentData = mapPaymentData(provider.getDataBlock1());
        visaCardData.alternateContactlessPaymentData = mapPaymentData(provider.getDataBlock2());
        visaCardData.records = CardDataMapper.mapRecords(provider.getRecordList());
        visaCardData.visaCvmModel = provider.getCardCvmModel();
        profile.setVisaCardData(visaCardData);
        // The provider's session info goes into the profile's Amex PPSE FCI field. Wallet CVM
        // settings are set only when the provider has card details; otherwise the profile keeps
        // what it had.
        profile.setAmexPpseFci(provider.getSessionInfo());

        CardholderInfo cardholderInfo = provider.getCardDetails();
        if (cardholderInfo != null) {
            CvmSettings cvmSettings = new CvmSettings();
            cvmSettings.cardholderValidators = cardholderInfo.getCardholderValidators();
            profile.setWalletRelatedData(cvmSettings);
        }
        return profile;
    }

    @Nullable
    private static EmvCardData2 mapPaymentData(@Nullable EmvCardInfo paymentData) {
        if (paymentData == null) {
            return null;
        }
        EmvCardData2 data = new EmvCardData2();
        data.aid = ByteData.wrap(paymentData.getAid());
        data.tokenPan = paymentData.getCardReference();
        data.paymentFci = ByteData.wrap(paymentData.getPaymentFci());
        data.gpoResponse = ByteData.wrap(paymentData.getGpoResponse());
        data.gpoResponseOda = ByteData.wrap(paymentData.getCardData());
        ByteArrayPayload cardInfo = paymentData.getCardInfo();
        // The ICC private key CRT components come from the card info payload; a missing payload
        // leaves this field null instead of failing.
        data.iccPrivateKeyCrtComponents = cardInfo == null ? null : ByteData.wrap(cardInfo.getData());
        return data;
    }
}
