/*
 * Background work that replenishes credentials for one token, named by the TOKEN_UNIQUE_REFERENCE
 * input, forced when FORCED_REPLENISH is true. It initializes the platform if needed and requires
 * the card to pass the payment-allowed check and be found in the card store. Without network it
 * asks to be retried. After the replenish request, a listener attached to the token store
 * activates a provisioned card once a positive percentage arrives for it. The registered replenish
 * listener is then told on the main thread.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PaymentTokenReplenishWorker extends Worker {

    private static final String logTag = PaymentTokenReplenishWorker.class.getSimpleName();

    public PaymentTokenReplenishWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static String getLogTag() {
        return logTag;
    }

    @NonNull
    @Override
    public Result doWork() {
        // getString returns null for a missing key, and TextUtils.isEmpty treats null and an empty
        // string alike, so both fail the work.
        String tokenUniqueReference = getInputData().getString("TOKEN_UNIQUE_REFERENCE");
        boolean forcedReplenish = getInputData().getBoolean("FORCED_REPLENISH", false);

        if (TextUtils.isEmpty(tokenUniqueReference)) {
            return Result.failure();
        }
        // Null means initialization failed; the exception is already logged in getTokenPlatform.
        CardManager cardManager = getTokenPlatform();
        if(cardManager==null){
            return Result.failure();
        }
        // A card that exists but fails the payment-allowed check is treated the same as an absent
        // one and fails the work.
        if (isCardPresent(tokenUniqueReference, cardManager)) {
            CardOperations card = cardManager.getCardStoreInstance().findCard(tokenUniqueReference);
            if (card == null) {
                return Result.failure();
            }
            // No network is the only retry case. Every other problem ends the work with
            // failure.
            if (!SdkPreconditions.isNetworkConnected(getApplicationContext())) {
                return Result.retry();
            }
            String error;
            try {
                // replenishCredentials runs before the listener is attached. A null return counts as
                // success; a non-null one still returns success but skips the notification below.
                error = card.replenishCredentials(forcedReplenish);
                replenishCredentials(tokenUniqueReference, cardManager);
            } catch (MeaInternalException | MeaCryptoException tokenPlatformException) {
                MtpLogger.logThrowable(logTag, tokenPlatformException, "Failed to execute replenish credentials request.");
                return Result.failure();
            }
            if(error==null){
                MeaCardReplenishListener listener = CallbackRegistry.getInstance().getCardReplenishListener();
                if(listener!=null) {
                    // The token reference doubles as the card id here; if no card matches, the
                    // listener is skipped without notice.
                    MeaCard meaCard = cardManager.getCardByCardId(tokenUniqueReference);
                    if (meaCard != null) {
                        MainThreadExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The completion callback always reports 0 as its second argument.
                                listener.onReplenishCompleted(meaCard, 0);
                            }
                        });
                    }
                }
            }
        } else {
            return Result.failure();
        }
        return Result.success();
    }


    /**
     * Wraps the token store in a listener adapter and attaches it, so replenish outcomes for this
     * token are observed. Callbacks for other card ids are ignored and leave the adapter attached;
     * it detaches on the first success or failure for its own card. The method is static, so the
     * adapter holds no reference to the worker.
     */
    private static void replenishCredentials(@NonNull final String tokenUniqueReference, @NonNull final CardManager cardManager) {
        new CmsListenerAdapter(
                cardManager.getCardStoreInstance()
                        .getTokenStore())
        {
            @Override
            public void onPaymentTokensReplenishSuccess(String cardId, int percentage) {
                PaymentTokenReplenishWorker.getLogTag();

                if (cardId.equals(tokenUniqueReference)) {
                    // Activation is attempted only when some credentials arrived and the card is
                    // still PROVISIONED. For example, percentage 0 or an already active card
                    // leaves the state unchanged. Activation errors are logged and not passed on.
                    if (percentage > 0) {
                        CardStateManager cardRepository = cardManager.getCardRepository();

                        MeaCardState cardState = cardRepository.getCardState(new CardImpl(tokenUniqueReference));

                        if (cardState == MeaCardState.PROVISIONED) {
                            try {
                                cardRepository.activateCard(tokenUniqueReference);
                            } catch (MeaInternalException | InvalidInputException | MeaCardException tokenPlatformException) {
                                MtpLogger.logException(logTag, tokenPlatformException);
                            }
                        }
                    }
                    detachFromDelegate();
                }
            }

            @Override
            public void onPaymentTokensReplenishFailed(String cardId, CmsDErrorCode errorCode, String errorMessage, Exception e) {
                PaymentTokenReplenishWorker.getLogTag();
                ErrorMapper.formatErrorLog(errorCode, errorMessage, e);
                // A failure only detaches the adapter; the card state is not touched.
                if (cardId.equals(tokenUniqueReference)) {
                    detachFromDelegate();
                }
            }
        }.attachToDelegate();
    }

    /**
     * checkPaymentAllowed returns a code, and the card counts as present when
     * MeaErrorCode.isErrorCode does not flag that code.
     */
    private static boolean isCardPresent(String cardId, @NonNull CardManager cardManager) {
        CardStateManager session = cardManager.getCardRepository();

        int errorCode = session.checkPaymentAllowed(new CardImpl(cardId));

        return !MeaErrorCode.isErrorCode(errorCode);
    }
    @Nullable
    private CardManager getTokenPlatform() {
        try {
            if (!MeaTokenPlatform.isInitialized()) {
                MeaTokenPlatform.initialize(getApplicationContext());
            }

            return MeaTokenPlatform.getPlatform()
                    .getCardManager();
        } catch (InitializationFailedException | NotInitializedException e) {
            MtpLogger.logException(logTag, e);
        }
        return null;
    }
}
