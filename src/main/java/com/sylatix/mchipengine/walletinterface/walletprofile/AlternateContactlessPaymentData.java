/*
 * Declares, for the alternate contactless AID, six byte-array fields with the same names that
 * ContactlessPaymentData declares for the primary AID.
 */
package com.sylatix.mchipengine.walletinterface.walletprofile;

/**
 * Data of the alternate contactless AID.
 */
public interface AlternateContactlessPaymentData {
    byte[] getAid();

    byte[] getCvrMaskAnd();

    byte[] getDeclineConditions();

    byte[] getDeclineConditionsOnPpms();

    byte[] getGpoResponse();

    byte[] getPaymentFci();
}
