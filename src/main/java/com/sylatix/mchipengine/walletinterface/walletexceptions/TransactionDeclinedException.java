package com.sylatix.mchipengine.walletinterface.walletexceptions;

/**
 * The transaction was declined (the final advice was not PROCEED).
 */
public class TransactionDeclinedException extends Exception {
    public TransactionDeclinedException(final String message) {
        super(message);
    }
}
