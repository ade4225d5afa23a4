/*
 * Each card operation, such as provisioning, replenishment or deletion, has a success method and a
 * failure method. A failure carries a CmsDErrorCode, an optional detail string and an optional
 * exception. Card events carry the card id, and the session and wallet events do not. PIN set and
 * change failures also report the number of tries left.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Card events from remote management: session requests, provisioning, replenishment, deletion and
 * the card and wallet PIN changes, each with its success and failure.
 */
interface CmsDCallback {

    /**
     * The method takes the interface's own type, so one implementation can register another.
     */
    void addListener(CmsDCallback callback);

    void removeListener(CmsDCallback callback);

    void onSessionRequestSuccess();

    void onSessionRequestFailure(CmsDErrorCode errorCode, @Nullable String errorDetail, @Nullable Exception e);

    void onCardProvisionSuccess(String cardId);

    void onCardProvisionFailed(String cardId, CmsDErrorCode errorCode, @Nullable String errorDetail,
                               @Nullable Exception e);

    void onPaymentTokensReplenishSuccess(String cardId, int count);

    void onPaymentTokensReplenishFailed(String cardId, CmsDErrorCode errorCode, @Nullable String errorDetail,
                                        @Nullable Exception e);

    void onCardDeleteSuccess(String cardId);

    void onCardDeleteFailed(String cardId, CmsDErrorCode errorCode, @Nullable String errorDetail,
                            @Nullable Exception e);

    void onCardPinSetSuccess(String cardId);

    /**
     * The int is the number of PIN tries left.
     */
    void onCardPinSetFailed(String cardId, int triesLeft, CmsDErrorCode errorCode, @Nullable String errorDetail,
                            @Nullable Exception e);

    void onCardPinChangeStarted(String cardId, String detail);

    void onCardPinChangeSuccess(String cardId);

    void onCardPinChangeFailed(String cardId, int triesLeft, CmsDErrorCode errorCode, @Nullable String errorDetail,
                               @Nullable Exception e);

    /**
     * Card and wallet PIN resets have only success methods here; neither has a matching failure
     * method.
     */
    void onCardPinResetSuccess(String cardId);

    void onWalletPinSetSuccess();

    void onWalletPinSetFailed(int triesLeft, CmsDErrorCode errorCode, @Nullable String errorDetail,
                              @Nullable Exception e);

    void onWalletPinChangeStarted(String detail);

    void onWalletPinChangeSuccess();

    void onWalletPinChangeFailed(int triesLeft, CmsDErrorCode errorCode, @Nullable String errorDetail,
                                 @Nullable Exception e);

    void onWalletPinResetSuccess();
}
