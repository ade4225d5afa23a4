/*
 * Holds the inputs for a DSRP cryptogram request as public fields and returns them through the
 * DsrpInputData getters. Callers fill the fields directly. toString writes each field to the debug
 * log as hex and returns only a fixed label.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.utils.MChipDate;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DsrpInputData;

public final class DsrpInputDataImpl implements DsrpInputData {

    /**
     * Arrays are kept as assigned; this class neither copies them nor checks their lengths.
     */
    public byte[] amount;
    public byte[] currencyCode;
    public Byte transactionType;
    public byte[] unpredictableNumber;
    public CryptogramDataType cryptogramType;
    public byte[] transactionDate;
    public byte[] countryCode;

    @Override
    public String toString() {
        Logger3 logger3 = LogProvider.getLogger();

        // The field values go to the logger, not into the returned string, so the result is always
        // "DsrpInputData".
        logger3.d(   "MChipDsrpInputData=");
        logger3.d(   "[mTransactionAmount=%s", MChipByteArray.of(amount).toHexString());
        logger3.d(   "mCurrencyCode=%s", MChipByteArray.of(currencyCode).toHexString());
        logger3.d(   "mTransactionType=%s", (transactionType == null)?  null :  transactionType);
        logger3.d(   "mUnpredictableNumber=%s", MChipByteArray.of(unpredictableNumber).toHexString());
        logger3.d(   "mCryptogramType=%s", cryptogramType);
        logger3.d(   "mTransactionDate=%s", new MChipDate(transactionDate).toHexString());
        // Of all the fields, only transaction type and country code are checked for null before
        // formatting.
        logger3.d(   "mCountryCode=%s", (countryCode != null)? MChipByteArray.of(countryCode).toHexString(): null);
        logger3.d(   "]");

        return "DsrpInputData";
    }

    /**
     * Each getter returns the stored reference, so callers share, and can modify, the same arrays.
     */
    @Override
    public byte[] getAmount() {
        return amount;
    }

    @Override
    public byte[] getCountryCode() {
        return countryCode;
    }

    @Override
    public CryptogramDataType getCryptogramType() {
        return cryptogramType;
    }

    @Override
    public byte[] getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public byte[] getTransactionDate() {
        return transactionDate;
    }

    @Override
    public Byte getTransactionType() {
        return transactionType;
    }

    @Override
    public byte[] getUnpredictableNumber() {
        return unpredictableNumber;
    }
}
