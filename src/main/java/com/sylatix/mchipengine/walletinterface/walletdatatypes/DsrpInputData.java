package com.sylatix.mchipengine.walletinterface.walletdatatypes;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;

/**
 * Input of a remote (DSRP) transaction. Amount, country code, currency code and unpredictable
 * number are unsigned big-endian numbers; the date is YYMMDD in BCD.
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
