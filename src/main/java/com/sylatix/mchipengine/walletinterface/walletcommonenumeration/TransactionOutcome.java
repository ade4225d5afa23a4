package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Outcome of a contactless transaction as reported in the ContactlessLog. The wallet maps it by constant name.
 */
public enum TransactionOutcome {
    AUTHORIZE_ONLINE,
    AUTHENTICATE_OFFLINE,
    DECLINE_BY_TERMINAL,
    DECLINE_BY_CARD,
    WALLET_ACTION_REQUIRED
}
