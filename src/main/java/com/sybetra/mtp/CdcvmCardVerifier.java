/*
 * Allows CDCVM only for the one card whose id was set, in addition to the verified flag inherited
 * from CdcvmVerifier.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

class CdcvmCardVerifier extends CdcvmVerifier {

    private static final String TAG = "i0";

    @Nullable
    private String cardId = null;

    @Override
    public boolean isCdcvmAllowed(CardOperations cardOperations) {
        // The card matches only when a non-empty id was set and it equals the operation's card id.
        // With id "A" and an operation for card "B", code 501 is logged and the result is false.
        boolean isCurrentCard = !TextUtils.isEmpty(cardId) && cardOperations != null && cardId.equals(cardOperations.getCardId());

        if (isCurrentCard) {
            boolean authRecent = AuthenticationState2.isAuthRecent();
            boolean noTransactionsSinceAuth = AuthenticationState2.hasNoTransactionsSinceAuth();

            // For the matching card all three must hold: the inherited cdcvmVerified flag, a
            // recent authentication and no transaction since that authentication.
            return cdcvmVerified && authRecent && noTransactionsSinceAuth;
        }

        MtpLogger.logWithCode(TAG, 501, "CDCVM declined because card is not authenticated");

        return false;
    }

    @Override
    public void reset() {
        super.reset();
        cardId = null;
    }

    public void setCardId(@Nullable String cardId) {
        this.cardId = cardId;
    }

}
