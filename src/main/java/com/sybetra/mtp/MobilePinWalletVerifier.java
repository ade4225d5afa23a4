package com.sybetra.mtp;

/**
 * Mobile PIN at wallet level: one verified PIN allows CDCVM for every card while the
 * authentication is recent and no transaction has run since.
 */
class MobilePinWalletVerifier extends CdcvmVerifier {

    private static final String TAG = "j0";

    @Override
    public boolean isCdcvmAllowed(CardOperations cardOperations) {
        if (cdcvmVerified && AuthenticationState2.isAuthRecent() && AuthenticationState2.hasNoTransactionsSinceAuth()) {
            return true;
        }
        MtpLogger.logWithCode(TAG, 501, "CDCVM declined because wallet is not authenticated");
        return false;
    }
}
