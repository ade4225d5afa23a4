/*
 * Keeps what was reported about one transaction, set once in the constructor and read through
 * getters. The amount, currency code and unpredictable number arrays are kept as the given
 * instances, without copying, so later changes the caller makes to them show through the getters.
 */
package com.sylatix.mchipengine.walletinterface.walletdatatypes;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionRange;

/**
 * What the terminal (or the remote request) says about the transaction: range, amount
 * (9F02), currency (5F2A), transaction type (9C) and unpredictable number.
 */
public final class TransactionInformation {
    private final TransactionRange mTransactionRange;
    private final byte[] mAmount;
    private final byte[] mCurrencyCode;
    /**
     * The transaction type is a primitive byte, so unlike the other fields it is never null. A
     * null Byte from DsrpInputData.getTransactionType would throw a NullPointerException when
     * unboxed for this constructor.
     */
    private final byte mTransactionType;
    private final byte[] mUnpredictableNumber;

    public TransactionInformation(final TransactionRange transactionRange, final byte[] amount,
                                  final byte[] currencyCode, final byte transactionType,
                                  final byte[] unpredictableNumber) {
        mTransactionRange = transactionRange;
        mAmount = amount;
        mCurrencyCode = currencyCode;
        mTransactionType = transactionType;
        mUnpredictableNumber = unpredictableNumber;
    }

    public TransactionRange getTransactionRange() {
        return mTransactionRange;
    }

    public byte[] getAmount() {
        return mAmount;
    }

    public byte[] getCurrencyCode() {
        return mCurrencyCode;
    }

    public byte getTransactionType() {
        return mTransactionType;
    }

    public byte[] getUnpredictableNumber() {
        return mUnpredictableNumber;
    }
}
