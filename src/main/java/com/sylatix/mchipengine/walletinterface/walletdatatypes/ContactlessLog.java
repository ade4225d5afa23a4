/*
 * Keeps the record of one finished contactless transaction, set once in the constructor and read
 * back through four getters. The constructor keeps the given transaction id array and objects as
 * they are, without copying, so the array that getTransactionId returns is the caller's own
 * instance, and later changes to it show through the log.
 */
package com.sylatix.mchipengine.walletinterface.walletdatatypes;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionOutcome;

/**
 * The record of a finished contactless transaction, given to
 * WalletContactlessTransactionListener.onContactlessTransactionCompleted.
 */
public final class ContactlessLog {
    private final byte[] mTransactionId;
    private final TransactionInformation mTransactionInformation;
    private final TerminalInformation mTerminalInformation;
    private final TransactionOutcome mTransactionOutcome;

    /**
     * No argument is checked, so any field, including the outcome, may be null.
     */
    public ContactlessLog(final byte[] transactionId, final TransactionInformation transactionInformation,
                          final TerminalInformation terminalInformation, final TransactionOutcome transactionOutcome) {
        mTransactionId = transactionId;
        mTransactionInformation = transactionInformation;
        mTerminalInformation = terminalInformation;
        mTransactionOutcome = transactionOutcome;
    }

    public byte[] getTransactionId() {
        return mTransactionId;
    }

    public TransactionInformation getTransactionInformation() {
        return mTransactionInformation;
    }

    public TerminalInformation getTerminalInformation() {
        return mTerminalInformation;
    }

    public TransactionOutcome getTransactionOutcome() {
        return mTransactionOutcome;
    }
}
