/*
 * Receives contactless transaction events from the wallet engine and passes them to the inherited
 * transaction log handler, which is built from the card session and the payment callback.
 * Completed transactions are first mapped into a TransactionInput, aborts have their reason
 * translated, and incidents are passed on unchanged.
 */
package com.sybetra.mtp;

import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletContactlessTransactionListener;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AbortReason;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.ContactlessLog;

class ContactlessTransactionListenerImpl extends TransactionLogHandler implements WalletContactlessTransactionListener {

    public ContactlessTransactionListenerImpl(CardSessionHandler cardSession, PaymentCallback cb) {
        super(cardSession, cb);
    }

    @Override
    public void onContactlessTransactionAbort(
            AbortReason abortReason, Exception exception
    ) {
        // The reason is looked up by the engine constant's name, so the mapping depends on both
        // enums sharing constant names.
        MeaAbortReason reason = MeaAbortReason.getAbortReason(abortReason.name());

        super.onAbort(reason, exception);
    }

    /**
     * Maps the contactless log and reports the completed transaction.
     *
     * @param contactlessLog the Contactless Log that is to be reported
     */
    @Override
    public void onContactlessTransactionCompleted(ContactlessLog contactlessLog) {
        TransactionInput transaction = ContactlessLogMapper.map(contactlessLog);

        super.onTransaction(transaction);
    }

    @Override
    public void onContactlessTransactionIncident(Exception exception) {
        super.onContactlessTransactionIncident(exception);
    }
}
