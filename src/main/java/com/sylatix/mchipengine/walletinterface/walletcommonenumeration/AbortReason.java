package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Why a transaction was aborted. The wallet maps it by constant name.
 */
public enum AbortReason {
    WALLET_CANCEL_REQUEST,
    CARD_ERROR,
    TERMINAL_ERROR
}
