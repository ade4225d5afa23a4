package com.sylatix.mchipengine.walletinterface.walletdatatypes;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;

/**
 * Input of a remote (DSRP) transaction. Numbers are given as hex digits of their decimal value
 * (BCD), the date as YYMMDD BCD.
 */
public interface DsrpInputData {
    byte[] getAmount();

    byte[] getCountryCode();

    CryptogramDataType getCryptogramType();

    byte[] getCurrencyCode();

    byte[] getTransactionDate();

    Byte getTransactionType();

    byte[] getUnpredictableNumber();
}
