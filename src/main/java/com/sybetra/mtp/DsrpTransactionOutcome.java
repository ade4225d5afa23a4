package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Result of a remote (DSRP) payment on a card. Only an OK outcome carries output data.
 */
interface DsrpTransactionOutcome {

    enum Result {
        OK,
        DECLINED,
        ERROR_INCOMPATIBLE_PROFILE,
        INTERNAL_ERROR,
        ERROR_WRONG_STATE,
        ERROR_INVALID_INPUT
    }

    Result getResult();

    @Nullable
    SdkError getErrorInfo();

    @Nullable
    default OutputData getOutputData() {
        return null;
    }

    /**
     * The cryptogram data and the card data a remote payment returns to the merchant.
     */
    interface OutputData {
        byte[] getTransactionCryptogramData();

        RemoteCryptogramType getCryptogramType();

        String getPan();

        int getPanSequenceNumber();

        String getTrack2Data();

        /** YYMMDD */
        String getExpirationDate();

        byte[] getTransactionId();

        @Nullable
        byte[] getPar();
    }
}
