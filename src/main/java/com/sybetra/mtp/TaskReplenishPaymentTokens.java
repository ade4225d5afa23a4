/*
 * Background work that replenishes every card in the token activator's pending list. It
 * initializes the platform if needed, succeeds at once with no pending cards, and retries when
 * cards are pending but there is no network. Each reference is handed to a CardReplenisher and
 * removed from the pending list right after the call. The callback activates the card when
 * credentials arrived and only logs errors.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.CopyOnWriteArrayList;

public class TaskReplenishPaymentTokens extends Worker {

    private static final String logTag = TaskReplenishPaymentTokens.class.getSimpleName();
    /**
     * Returned when initialization or the loop throws, so such failures are not retried.
     */
    private static final Result successResult = Result.success();

    public TaskReplenishPaymentTokens(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static String getLogTag() {
        return logTag;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            if (!MeaTokenPlatform.isInitialized()) {
                MeaTokenPlatform.initialize(getApplicationContext());
            }

            PendingReplenishManager tokenActivator = MeaTokenPlatform.getPlatform().getTokenActivator();

            CopyOnWriteArrayList<String> pendingCards = tokenActivator.getPendingCards();

            // An empty list succeeds before the network is checked. With pending tokens and no
            // network, the work retries.
            if (pendingCards == null || pendingCards.isEmpty()) {
                return Result.success();
            } else if (!SdkPreconditions.isNetworkConnected(getApplicationContext())) {
                return Result.retry();
            }

            PlatformCore platform = MeaTokenPlatform.getPlatform();

            // Iteration over a CopyOnWriteArrayList walks a snapshot, so if removePendingCard
            // changes this list, the loop is not disturbed.
            for (String tokenUniqueReference : pendingCards) {
                replenishToken(tokenUniqueReference, platform.getCardManager());
                // Removal does not depend on the callback outcome, so a reference is dropped from
                // the pending list even if its replenish fails.
                tokenActivator.removePendingCard(tokenUniqueReference);
            }
        } catch (InitializationFailedException | NotInitializedException | RuntimeException e) {
            MtpLogger.logException(logTag, e);

            return successResult;
        }

        return Result.success();
    }

    private static void replenishToken(String tokenUniqueReference, CardManager cardManager) {
        CardReplenisher replenisher = new CardReplenisher(tokenUniqueReference, cardManager);
        replenisher.withCallback(new ReplenishCallback() {
            @Override
            public void onSuccess(String tokenUniqueReference, int percentage) {
                TaskReplenishPaymentTokens.getLogTag();
                // Activation needs a positive percentage; no card state is checked first.
                if (percentage > 0) {
                    try {
                        MeaTokenPlatform.getPlatform().getTokenStore().activateCard(tokenUniqueReference);
                    } catch (NotInitializedException | MeaInternalException | InvalidInputException | MeaCardException exception) {
                        MtpLogger.logException(logTag, exception);
                    }
                }
            }

            @Override
            public void onError(MeaError error) {
                MtpLogger.logWithCode(logTag, error.getCode(), "onReplenishFailure(error = %s)", error.toString());
            }
        });
        replenisher.replenish();
    }
}
