package com.sylatix.mchipengine.walletinterface.walletprofile;

/**
 * The card profile the engine runs on. A part the card does not support is null.
 */
public interface MChipEngineProfile {
    CommonData getCommonData();

    ContactlessPaymentData getContactlessProfileData();

    DsrpData getDsrpProfileData();

    QrcData getQrcProfileData();
}
