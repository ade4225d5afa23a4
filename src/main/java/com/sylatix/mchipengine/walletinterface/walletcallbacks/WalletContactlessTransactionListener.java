package com.sylatix.mchipengine.walletinterface.walletcallbacks;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AbortReason;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.ContactlessLog;

/**
 * How a contactless transaction ended: completed (with its log), aborted, or failed unexpectedly.
 */
public interface WalletContactlessTransactionListener {

    void onContactlessTransactionAbort(AbortReason abortReason, Exception exception);

    void onContactlessTransactionCompleted(ContactlessLog contactlessLog);

    void onContactlessTransactionIncident(Exception exception);
}
