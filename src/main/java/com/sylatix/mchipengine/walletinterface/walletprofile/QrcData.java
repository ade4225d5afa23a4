/*
 * Declares the QR code part of the card profile, read through
 * MChipEngineProfile.getQrcProfileData. Besides issuer application data, AIP and track 2
 * equivalent data, it carries the label, language preference, issuer URL, token requestor id and
 * only the last four PAN digits. Its UMD and CVM getters are named getUmdGeneration and
 * getCvmModel, not getHostUmdConfig and getCdCvmModel as in the other parts.
 */
package com.sylatix.mchipengine.walletinterface.walletprofile;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;

/**
 * Profile data of QR code payments.
 */
public interface QrcData {
    byte[] getIssuerApplicationData();

    byte[] getAid();

    byte[] getAip();

    byte[] getExpirationDate();

    byte[] getApplicationEffectiveDate();

    byte[] getApplicationLabel();

    byte[] getThirdPartyData();

    byte[] getDeclineConditions();

    byte[] getLast4DigitsOfPan();

    byte[] getApplicationVersionNumber();

    byte[] getLanguagePreference();

    byte[] getTokenRequestorId();

    byte[] getDomainIdentifier();

    byte[] getTrack2EquivalentData();

    byte[] getPar();

    byte[] getIssuerUrl();

    byte[] getPanSequenceNumber();

    UmdGeneration getUmdGeneration();

    CvmModel getCvmModel();
}
