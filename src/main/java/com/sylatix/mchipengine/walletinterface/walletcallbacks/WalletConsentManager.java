package com.sylatix.mchipengine.walletinterface.walletcallbacks;

/**
 * Whether the user consents to the transaction.
 */
public interface WalletConsentManager {

    boolean isConsentGiven();
}
