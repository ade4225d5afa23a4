/*
 * Declares the remote (DSRP) part of the card profile. It has its own UmdGeneration and CvmModel
 * getters, as the contactless and QRC parts do, so each payment path carries its own UMD and CDCVM
 * settings. The UCAF version appears only in this part.
 */
package com.sylatix.mchipengine.walletinterface.walletprofile;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;

/**
 * Profile data of remote (DSRP) payments.
 */
public interface DsrpData {
    byte[] getAip();

    byte[] getCvrMaskAnd();

    byte[] getDeclineConditions();

    byte[] getExpirationDate();

    UmdGeneration getHostUmdConfig();

    byte[] getIssuerApplicationData();

    byte[] getPanSequenceNumber();

    byte[] getPaymentAccountReference();

    byte[] getTrack2EquivalentData();

    UcafVersion getUcafVersion();

    CvmModel getCdCvmModel();
}
