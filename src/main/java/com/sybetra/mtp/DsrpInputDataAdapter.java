/*
 * Adapts RemotePaymentData into the engine's DsrpInputData. The constructor fixes the transaction
 * date, as an MChipDate, and the cryptogram type once. The numeric getters convert on every call
 * by writing each value as unpadded hex text and passing that text to ByteData.fromString. The
 * country code and transaction date getters return null when the source has no value.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.sylatix.mchipengine.utils.MChipDate;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DsrpInputData;

import java.util.Arrays;

class DsrpInputDataAdapter implements DsrpInputData {
    private static final String TAG = "a6";
    private final MChipDate transactionDate;
    private RemotePaymentData remotePaymentData;
    private final CryptogramDataType cryptogramType;

    public DsrpInputDataAdapter(RemotePaymentData remotePaymentData) {
        this.remotePaymentData = remotePaymentData;
        if (remotePaymentData.getTransactionDate() != null) {
            // The +1900 and +1 offsets turn a years-since-1900 year and a zero-based month into
            // calendar values; for example, month 0 becomes 1. The day is used as it is.
            transactionDate = new MChipDate(remotePaymentData.getTransactionDate().getYear() + 1900,
                    remotePaymentData.getTransactionDate().getMonth() +1,
                    remotePaymentData.getTransactionDate().getDate());
        }else{
            transactionDate = null;
        }

        // UCAF and DE55 map to the engine's types, and any other value leaves cryptogramType null.
        // The source type must not be null, or the switch throws.
        switch (remotePaymentData.getCryptogramType()) {
            case UCAF:
                cryptogramType = CryptogramDataType.UCAF;
                break;
            case DE55:
                cryptogramType =CryptogramDataType.DE55;
                break;
            default:
                cryptogramType = null;

        }

    }

    @Override
    public byte[] getAmount() {
        // Long.toHexString adds no padding, so the text's length depends on the size of the
        // amount; for example, 255 becomes "ff".
        byte[] amount = ByteData.fromString(Long.toHexString(remotePaymentData.getTransactionAmount())).getData();
        ByteUtils.toHexString(amount);
        return amount;
    }

    @Override
    public @Nullable byte[] getCountryCode() {
        // A null country code returns null. Otherwise the integer becomes hex text, for example
        // 250 as "fa", before conversion.
        byte[] countryCode = remotePaymentData.getCountryCode() != null ?
                ByteData.fromString(Integer.toString(remotePaymentData.getCountryCode(), 16)).getData() : null;
        ByteUtils.toHexString(countryCode);
        return countryCode;
    }

    @Override
    public CryptogramDataType getCryptogramType() {
        return cryptogramType;
    }

    @Override
    public byte[] getCurrencyCode() {
        // Same conversion as the country code, but without a null branch.
        byte[] currency = ByteData.fromString(Integer.toString(remotePaymentData.getCurrencyCode(), 16)).getData();
        Arrays.toString(currency);
        return currency;
    }

    @Override
    public @Nullable byte[] getTransactionDate() {
        if (transactionDate != null) {
            // Converts the date's own hex rendering. Without a date the getter returns null.
            byte[] transactionDate = ByteData.fromString(this.transactionDate.toHexString()).getData();
            ByteUtils.toHexString(transactionDate);
            return transactionDate;
        }
        return null;
    }

    @Override
    public Byte getTransactionType() {
        // The decimal text of the type is read as hex, so a value of 20 becomes 0x20, that is 32.
        // Byte.valueOf throws NumberFormatException for text above 7F, such as "80".
        Byte transactionType = Byte.valueOf(String.valueOf(remotePaymentData.getTransactionType()),16);
        ByteUtils.toHexString(new byte[]{transactionType});
        return transactionType;
    }

    @Override
    public byte[] getUnpredictableNumber() {
        // The optional unpredictable number is converted the same way, as unpadded hex text.
        byte[] umdTerminalRandom = ByteData.fromString(Integer.toString(remotePaymentData.getOptionalUnpredictableNumber(), 16)).getData();
        ByteUtils.toHexString(umdTerminalRandom);
        return umdTerminalRandom;
    }
}
