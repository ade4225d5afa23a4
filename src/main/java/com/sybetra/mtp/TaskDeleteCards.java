/*
 * Background work that deletes cards marked for deletion, one card per pass. A pass looks up
 * marked cards, clears the PIN of marked cards without an id, and keeps those whose card reference
 * resolves. It then attaches a token store listener for the first such card and calls
 * decryptPayload with its id. A success callback for that card clears its local PIN, tells its
 * card listener and starts the next pass. A failure tells the card listener and the general
 * listener. When nothing is left, the general listener gets success.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskDeleteCards extends Worker {

    private static final String logTag = TaskDeleteCards.class.getSimpleName();
    /**
     * Shared success result, returned when a pass fails with an exception so the work is not
     * retried.
     */
    private static final Result successResult = Result.success();

    public TaskDeleteCards(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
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

            return deleteCards(MeaTokenPlatform.getPlatform());
        } catch (NotInitializedException | InitializationFailedException e) {
            MtpLogger.logException(logTag, e);
            return Result.success();
        }
    }

    /**
     * Runs one pass and is entered both from doWork and from the success callback of the previous
     * card. The only retry case is marked cards with no network; every other outcome, including
     * caught exceptions, is success.
     */
    private Result deleteCards(final PlatformCore walletSdk) {
        try {
            final CardManager cardManager = walletSdk.getCardManager();
            CardDatabase lde = walletSdk.getLdeInstance();
            List<MeaCard> cardsMarkedForDeletion = CardLookup.getCardsMarkedForDeletion(lde, cardManager.getCardRepository());

            // With no marked cards the general listener gets success before any network check, so
            // an empty pass finishes offline.
            if (cardsMarkedForDeletion == null || cardsMarkedForDeletion.isEmpty()) {
                notifyDeleteCardsListener();
                return Result.success();
            } else if (!SdkPreconditions.isNetworkConnected(getApplicationContext())) {
                return Result.retry();
            }

            Arrays.toString(cardsMarkedForDeletion.toArray());
            // Filtering has side effects: marked cards with an empty id have their PIN cleared
            // here and go no further.
            final List<MeaCard> cards = filterDeletableCards(cardsMarkedForDeletion, lde);
            if (!cards.isEmpty()) {
                // Only the first card is sent; the rest wait for later passes started from
                // onCardDeleteSuccess.
                final MeaCard card = cards.get(0);
                WalletService service = cardManager.getCardStoreInstance();
                CmsDCallback cmsCallback = service.getTokenStore();
                CmsListenerAdapter myCallback = new CmsListenerAdapter(cmsCallback) {
                    @Override
                    public void onCardDeleteFailed(String cardId, CmsDErrorCode errorCode, String errorMessage, Exception cause) {
                        MtpLogger.logThrowable(logTag, cause, errorMessage);
                        // Callbacks for other cards are ignored and leave this adapter attached
                        // until its own card's result arrives.
                        if (card.getId().equals(cardId)) {
                            detachFromDelegate();
                            TaskDeleteCards.onCardDeleteFailed(TaskDeleteCards.this, cardId, errorCode, errorMessage);
                        } else {
                            TaskDeleteCards.getLogTag();
                        }
                    }

                    @Override
                    public void onCardDeleteSuccess(String cardId) {
                        TaskDeleteCards.getLogTag();
                        if (card.getId().equals(cardId)) {
                            detachFromDelegate();
                            onCardDeleted(TaskDeleteCards.this, cardId);
                        } else {
                            TaskDeleteCards.getLogTag();
                        }
                    }
                };
                // The adapter is attached before the request call so it is in place for any
                // callback that follows.
                myCallback.attachToDelegate();
                service.decryptPayload(card.getId());
            } else {
                // Every marked card was dropped by the filter, so the pass ends as if nothing were
                // left.
                notifyDeleteCardsListener();
            }
            return Result.success();
        } catch (MeaInternalException | InvalidInputException | MeaCardException | RuntimeException meaPlatformException) {
            MtpLogger.logException(logTag, meaPlatformException);
        }

        return successResult;
    }

    private void notifyDeleteCardsListener() {
        // The general listener is taken here, so a second pass before the main thread runs can't answer it again.
        MeaListener listener = CallbackRegistry.getInstance().getListener();
        CallbackRegistry.getInstance().clearListener();
        MeaCallbacks.notifySuccessOnMainThread(listener);
    }

    /**
     * Keeps cards with an id whose reference lookup succeeds. For a card with an empty id, an
     * exception from getCardRefOrThrow or clearCardPin escapes to deleteCards and ends the whole
     * pass.
     */
    private List<MeaCard> filterDeletableCards(List<MeaCard> cards, CardDatabase lde) throws MeaCardException, InvalidInputException, MeaInternalException {
        List<MeaCard> deletable = new ArrayList<>();
        for (MeaCard card : cards) {
            String id = card.getId();
            if (!TextUtils.isEmpty(id) ) {
                if (tryDeleteCard(id, lde)) {
                    deletable.add(card);
                }
            } else {
                card.toString();
                String ref = CardLookup.getCardRefOrThrow(card, lde);
                lde.clearCardPin(ref);
            }
        }
        return deletable;
    }

    public static void onCardDeleted(TaskDeleteCards task, String cardId) {
        task.onDeleteCardCompleted(cardId);
    }

    public static void onCardDeleteFailed(TaskDeleteCards task, String cardId, CmsDErrorCode errorCode, String errorMessage) {
        task.notifyCardDeleteFailed(cardId, errorCode, errorMessage);
    }

    /**
     * Clears local data for the deleted card, then starts the next pass; the Result that later
     * pass returns is not used. If the platform is not available, the card listener gets a failure
     * with no error code, which maps to 1011.
     */
    private void onDeleteCardCompleted(String cardId) {
        try {
            PlatformCore platform = MeaTokenPlatform.getPlatform();
            deleteCardInLde(cardId, platform.getLdeInstance());
            deleteCards(platform); // delete next card
        } catch (NotInitializedException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to handle delete card completed event.");
            notifyCardDeleteFailed(cardId, null, e.getMessage());
        }
    }

    /**
     * A card qualifies only when getCardReference succeeds; a MeaCardException drops it from this
     * pass without clearing anything.
     */
    private boolean tryDeleteCard(String cardId, CardDatabase lde) {
        try {
            CardLookup.getCardReference(cardId, null, lde);
            return true;
        } catch (MeaCardException e) {
            return false;
        }
    }

    /**
     * A card with no local record still gets a success notice, with a null eligibility receipt.
     * Otherwise its PIN is cleared when the record has a uuid, and the notice carries the record's
     * receipt. Lookup or clearing errors are only logged, so the card listener hears nothing.
     */
    private void deleteCardInLde(String cardId, CardDatabase lde) {
        try {
            TokenDigitizationResponse cardRecord = CardLookup.findCardRecord(cardId, null, lde);
            if (cardRecord == null) {
                notifyCardDeleted(cardId, null);
                return;
            }

            MeaEligibilityReceipt eligibilityReceipt = cardRecord.getEligibilityReceipt();

            String cardRef = cardRecord.getUuid();
            if (cardRef != null) {
                lde.clearCardPin(cardRef);
            }

            notifyCardDeleted(cardId, eligibilityReceipt);
        } catch (MeaInternalException | InvalidInputException tokenPlatformException) {
            MtpLogger.logThrowable(logTag, tokenPlatformException, "deleteCardInLde(): failed");
        }
    }

    /**
     * The card listener is removed as it is taken, so each registration is told at most once, even
     * by two delete passes.
     */
    private void notifyCardDeleted(final String cardId, @Nullable final MeaEligibilityReceipt eligibilityReceipt) {
        final MeaCardListener listener = CallbackRegistry.getInstance().removeCardListener(cardId);
        if (listener != null) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(new CardImpl(cardId, eligibilityReceipt));
                }
            });
        }
    }

    /**
     * The card listener is removed and told of the failure, then the general listener is always
     * told with code 1011. The card error is 209 only for COMMAND_CANCELED with exactly the
     * message "Another request is already in process". COMMAND_CANCELED with any other message, or
     * a null code, gives 1011.
     */
    private void notifyCardDeleteFailed(final String cardId, @Nullable final CmsDErrorCode errorCode, final String errorMessage) {
        final MeaCardListener listener = CallbackRegistry.getInstance().removeCardListener(cardId);

        if (listener != null) {
            final MeaError error;

            if (CmsDErrorCode.COMMAND_CANCELED.equals(errorCode) && "Another request is already in process".equals(errorMessage)) {
                error = new SdkError(209, errorMessage).setCardId(cardId);
            } else {
                error = new SdkError(1011, errorMessage).setCardId(cardId);
            }

            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MeaCallbacks.notifyFailure(listener, error);
                }
            });
        }

        // Unlike notifyDeleteCardsListener, this leaves the general listener registered.
        MeaCallbacks.notifyFailureOnMainThread(CallbackRegistry.getInstance().getListener(), new SdkError(1011, errorMessage).setCardId(cardId));
    }
}
