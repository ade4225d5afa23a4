/*
 * Requests fresh payment credentials for one card and reports the result to an optional
 * ReplenishCallback. replenish first checks with the card repository that payments are allowed,
 * then asks the card's operations object to replenish. When a request is issued, the outcome
 * arrives later through a temporary listener that wraps the token store and forwards success or
 * failure for this card. withCallback must be called before replenish for results to reach the
 * caller. The credentials string kept from the request is read by that listener when it builds an
 * error.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class CardReplenisher {
    private static final String logTag = "o0";

    private final String cardId;
    private final CardManager cardManager;
    private ReplenishCallback callback;
    @Nullable private String credentialsData;

    public CardReplenisher(String cardId, CardManager cardManager) {
        this.cardId = cardId;
        this.cardManager = cardManager;
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Each error path calls the callback only when one was set. Without a callback the request
     * still runs, but failures never reach the caller.
     */
    public void replenish() {
        if (isCardReady(cardId, cardManager, callback)) {
            final CardOperations cardOperations = cardManager.getCardStoreInstance().findCard(cardId);

            if (cardOperations != null) {
                CmsListenerAdapter replenishListener = null;
                // The listener is attached before the request is sent, so it is already in place
                // when a result for this card is delivered.
                if (callback != null) {
                    replenishListener = createReplenishListener(
                            cardId, cardManager.getCardStoreInstance().getTokenStore(), callback);
                    replenishListener.attachToDelegate();
                }

                try {
                    credentialsData = cardOperations.replenishCredentials(false);

                    // A non-null result means a request went out. The listener stays attached and
                    // detaches itself once a success or failure for this card arrives.
                    if (credentialsData != null) {
                        return;
                    }
                } catch (MeaInternalException | MeaCryptoException e) {
                    // On an exception the listener is detached first, so it cannot later report a
                    // second outcome for the same call.
                    if (replenishListener != null) {
                        replenishListener.detachFromDelegate();
                    }
                    MtpLogger.logThrowable(logTag, e, "Failed to execute replenish credentials request.");

                    if (callback != null) {
                        callback.onError(ErrorMapper2.toMeaError(e));
                    }
                    return;
                }

                if (replenishListener != null) {
                    replenishListener.detachFromDelegate();
                }

                // No request was issued; notify the replenish listener directly.
                MeaCardReplenishListener cardReplenishListener = CallbackRegistry.getInstance().getCardReplenishListener();
                if (cardReplenishListener != null) {
                    final MeaCard card = cardManager.getCardByCardId(cardId);
                    if (card != null) {
                        MainThreadExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                cardReplenishListener.onReplenishCompleted(card, 0);
                            }
                        });
                    }
                }
            } else {
                // The card store has no operations object for this id, which is reported as
                // SdkError 501.
                if (callback != null) {
                    callback.onError(new SdkError(501));
                }
            }
        }
    }

    public static String getCredentials(CardReplenisher cardReplenisher) {
        return cardReplenisher.credentialsData;
    }

    public CardReplenisher withCallback(ReplenishCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Any status from checkPaymentAllowed that isErrorCode accepts is passed unchanged to the
     * callback as the SdkError code, and replenish stops.
     */
    private static boolean isCardReady(String cardId, CardManager cardManager, ReplenishCallback callback) {
        int ldeCardStatus = cardManager.getCardRepository().checkPaymentAllowed(new CardImpl(cardId));
        if (MeaErrorCode.isErrorCode(ldeCardStatus)) {
            if (callback != null) {
                callback.onError(new SdkError(ldeCardStatus));
            }

            return false;
        }

        return true;
    }

    /**
     * Both overrides act only when the token unique reference equals this card id; events for
     * other cards leave the callback untouched and the listener attached. Failures are logged with
     * code 501 before that check, so failures for any card are logged.
     */
    private CmsListenerAdapter createReplenishListener(final String cardId,
                                                                        CmsDCallback cmsDCallback,
                                                                        final ReplenishCallback callback) {
        return new CmsListenerAdapter(cmsDCallback) {
            @Override
            public void onPaymentTokensReplenishSuccess(String tokenUniqueReference, int progress) {
                if (tokenUniqueReference.equals(cardId)) {
                    CardReplenisher.getTag();
                    callback.onSuccess(tokenUniqueReference, progress);
                    detachFromDelegate();
                }
            }

            @Override
            public void onPaymentTokensReplenishFailed(String tokenUniqueReference, CmsDErrorCode errorCode, @Nullable String errorDescription, @Nullable Exception details) {
                final String message = "onReplenishFailed() invoked in selectForContactlessPayments() failed. %s";
                MtpLogger.logWithCode(CardReplenisher.getTag(), 501, message, ErrorMapper.formatErrorLog(errorCode, errorDescription, details));
                if (tokenUniqueReference.equals(cardId)) {
                    callback.onError(ErrorMapper.toMeaError(errorCode, errorDescription, CardReplenisher.getCredentials(CardReplenisher.this), cardId));
                    detachFromDelegate();
                }
            }
        };
    }
}
