package com.sylatix.mchipengine.walletinterface.walletcallbacks;

/**
 * The state of the consumer device CVM (cardholder authentication on the phone).
 */
public interface WalletCdCvmManager {

    long getTimeOfLastAuthentication();

    boolean isAuthenticated();

    boolean isCdCvmBlocked();

    boolean isCdCvmEnabled();
}
