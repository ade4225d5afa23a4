/*
 * Applies card lifecycle rules on top of CardDatabase. Each operation reads the card's current
 * state, asks that state's rule set for an error code, and changes the stored state only when that
 * code is not an error. Changes are reported to the registered DigitizedCardStateChangeListener on
 * the main thread. onTokenStatusUpdated routes pushed token statuses to activateCard, suspendCard2
 * or deactivateCard. deleteCards calls stopContactlessTransactions, marks the cards for deletion,
 * updates the wallet's card list and then the credential statuses, and a missing state or card
 * gives code 1010.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

class CardStateManager {

    private static final String TAG = CardStateManager.class.getSimpleName();

    private final CardDatabase storage;

    public CardStateManager(CardDatabase storage) {
        this.storage = storage;
    }

    /**
     * Returns -1 when the card was marked, 1010 when it has no state, or the state's error code;
     * exceptions come only from the lookup or from setCardState.
     */
    private int markForDeletionInLde(@NonNull MeaCard card)
            throws MeaInternalException, MeaCardException, InvalidInputException {
        MeaCardState state = getCardState(card);

        if (state == null) {
            return 1010;
        }

        int code = state.getRules().getErrorCodeG();

        if (MeaErrorCode.isErrorCode(code)) {
            return code;
        }
        // setCardState leaves a card that is already MARKED_FOR_DELETION unchanged, so marking it
        // twice writes nothing and sends no second event.
        setCardState(card, MeaCardState.MARKED_FOR_DELETION);
        return -1;
    }

    /**
     * Only reads: returns the current state's deletion rule code, or 1010 when the card has no
     * state.
     */
    public int checkDeleteAllowed(MeaCard card) {
        MeaCardState cardState = getCardState(card);

        if (cardState == null) {
            return 1010;
        }

        int state = cardState.getRules().getErrorCodeB();
        MeaErrorCode.getName(state);
        return state;
    }

    /**
     * Only reads: returns the current state's deactivation rule code, or 1010 when the card has no
     * state.
     */
    public int checkDeactivateAllowed(MeaCard card) {
        MeaCardState cardState = getCardState(card);

        if (cardState == null) {
            return 1010;
        }

        int state = cardState.getRules().getErrorCodeA();
        MeaErrorCode.getName(state);
        return state;
    }

    /**
     * Besides the state's payment rule, a card whose digitization decision is
     * REQUIRE_ADDITIONAL_AUTHENTICATION gets 1015 until its yellow path state is
     * AUTHENTICATION_COMPLETE. For example, a card still at AUTHENTICATION_INITIALIZED returns
     * 1015 even when its state rule would allow payment.
     */
    public int checkPaymentAllowed(MeaCard card) {
        MeaCardState cardState = getCardState(card);

        if (cardState == null) {
            return 1010;
        }

        if (CardLookup.getDigitizationDecision(card, storage) == MeaDigitizationDecision.REQUIRE_ADDITIONAL_AUTHENTICATION
                && getYellowPathState(card) != MeaCardYellowPathState.AUTHENTICATION_COMPLETE) {
            return 1015;
        }

        int state = cardState.getRules().getErrorCodeD();
        MeaErrorCode.getName(state);
        return state;
    }

    /**
     * Null means no state was found; every method in this class that calls this treats null as
     * code 1010.
     */
    @Nullable
    public MeaCardState getCardState(MeaCard card) {
        return CardLookup.getCardState(card, storage);
    }

    @Nullable
    public MeaCardYellowPathState getYellowPathState(MeaCard card) {
        return CardLookup.getYellowPathState(card, storage);
    }

    /**
     * Suspends the card once the state's suspension rule passes. The SUSPENDED state is written
     * directly by the stored card's uuid, without the MARKED_FOR_DELETION check in setCardState.
     */
    public void suspendCard2(@NonNull final MeaCard card)
            throws MeaCardException, InvalidInputException, MeaInternalException {
        MeaCardState state = getCardState(card);

        if (state == null) {
            throw new MeaCardException("Card state is null", 1010, card.getId());
        }

        int code = state.getRules().getErrorCodeC();

        if (MeaErrorCode.isErrorCode(code)) {
            throw new MeaCardException("Card state check for suspension failed.", code, card.getId());
        }

        // The rule check comes first, then the stored card is looked up by id; if that lookup
        // fails, 1010 is logged and thrown.
        TokenDigitizationResponse cardWrapper = storage.findCard(card.getId());

        if (cardWrapper == null) {
            MtpLogger.logWithCode(TAG, 1010, "suspendCard(): cardId = %s, Card to suspend not found.",
                    card.getId());
            throw new MeaCardException("Card to suspend not found.", 1010, card.getId());
        }
        storage.setCardState(cardWrapper.getUuid(), MeaCardState.SUSPENDED);
        final MeaDigitizedCardStateChangeListener listener = CallbackRegistry.getInstance()
                .getDigitizedCardStateChangeListener();

        if (listener != null) {
            // The listener is read after the storage write and called later on the main thread, so
            // it always sees the new state already stored.
            MainThreadExecutor.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    listener.onStateChanged(card, MeaCardState.SUSPENDED);
                }
            });
        }
    }

    /**
     * An ACTIVE card is left as it is and no event is sent. If the activation rule gives an error,
     * a DIGITIZED card is quietly left unchanged, while any other state throws with that code.
     */
    public void activateCard(String cardId)
            throws MeaCardException, InvalidInputException, MeaInternalException {
        final MeaCard card = new CardImpl(cardId);
        MeaCardState state = getCardState(card);

        if (state == null) {
            throw new MeaCardException("Card state is null", 1010, cardId);
        }

        if (state != MeaCardState.ACTIVE) {
            int code = state.getRules().getErrorCodeE();

            if (MeaErrorCode.isErrorCode(code)) {
                if (!state.equals(MeaCardState.DIGITIZED)) {
                    throw new MeaCardException("Card state check for activation failed.", code, cardId);
                }
            } else {
                // This branch runs only when the rule allows activation: the state is written by
                // the stored card's uuid, then the yellow path is updated and the listener is
                // told.
                TokenDigitizationResponse cardToActivate = storage.findCard(cardId);

                if (cardToActivate == null) {
                    MtpLogger.logWithCode(TAG, 1010, "Card to activate not found. cardId = %s",
                            cardId);
                    throw new MeaCardException("Card to activate not found.", 1010, cardId);
                }
                storage.setCardState(cardToActivate.getUuid(), MeaCardState.ACTIVE);

                // Activation also completes any pending yellow path. AUTHENTICATION_INITIALIZED or
                // REQUIRE_ADDITIONAL_AUTHENTICATION becomes AUTHENTICATION_COMPLETE, which is the
                // state checkPaymentAllowed requires for cards that needed more authentication.
                if (cardToActivate.getCardYellowPathState() == MeaCardYellowPathState.AUTHENTICATION_INITIALIZED
                        || cardToActivate.getCardYellowPathState() == MeaCardYellowPathState.REQUIRE_ADDITIONAL_AUTHENTICATION) {
                    storage.setYellowPathState(cardToActivate.getTokenUniqueReference(),
                            MeaCardYellowPathState.AUTHENTICATION_COMPLETE);
                }
                final MeaDigitizedCardStateChangeListener listener = CallbackRegistry.getInstance()
                        .getDigitizedCardStateChangeListener();

                if (listener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            listener.onStateChanged(card, MeaCardState.ACTIVE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks the deactivation rule, sets DEACTIVATED through setCardState (which keeps a card
     * marked for deletion as it is), and only then calls decryptPayload with the card id.
     */
    public void deactivateCard(@NonNull MeaCard card, WalletService walletService)
            throws MeaInternalException, MeaCardException, InvalidInputException {
        MeaCardState state = getCardState(card);

        if (state == null) {
            throw new MeaCardException("Card state is null.", 1010, card.getId());
        }

        int code = state.getRules().getErrorCodeF();

        if (MeaErrorCode.isErrorCode(code)) {
            throw new MeaCardException("Card state check for deactivation failed.", code, card.getId());
        }
        setCardState(card, MeaCardState.DEACTIVATED);
        walletService.decryptPayload(card.getId());
    }

    /**
     * A null status or reference returns quietly, and statuses other than ACTIVE, SUSPENDED and
     * DEACTIVATED are ignored; the reference is used as the card id.
     */
    public void onTokenStatusUpdated(String uniqueRef, PushNotifyTokenUpdated.TokenStatus status,
                                     WalletService walletService)
            throws MeaInternalException, InvalidInputException, MeaCardException {
        if (status == null) {
            return;
        }

        if (uniqueRef == null) {
            return;
        }

        switch (status) {
            case ACTIVE:
                activateCard(uniqueRef);
                break;
            case SUSPENDED: {
                MeaCard card = new CardImpl(uniqueRef);

                suspendCard2(card);
                break;
            }
            case DEACTIVATED: {
                MeaCard card = new CardImpl(uniqueRef);
                deactivateCard(card, walletService);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each step runs over the whole list before the next begins, so an exception from one step
     * skips all later steps for every card.
     */
    public void deleteCards(List<MeaCard> cards, WalletService walletService)
            throws MeaCardException, InvalidInputException, MeaInternalException {
        CardLookup.stopContactlessTransactions(cards, walletService);
        markCardsForDeletion(cards);
        walletService.getWalletInfo().replaceCards(cards);
        walletService.getWalletInfo().updateCards(cards);

        CardLookup.updateCredentialStatuses(cards, storage);
    }

    private void markCardsForDeletion(List<MeaCard> cardsToDelete)
            throws MeaInternalException, InvalidInputException, MeaCardException {

        // A null entry ends the loop, so cards listed after it are not marked.
        for (MeaCard card : cardsToDelete) {
            if (card == null) {
                break;
            }

            // Rule errors are only logged, so the remaining cards are still processed. A
            // MeaCardException that maps to code 1010 is swallowed as well; any other code is
            // rethrown and stops the loop.
            try {
                int lastActionResult = markForDeletionInLde(card);

                if (MeaErrorCode.isErrorCode(lastActionResult)) {
                    MtpLogger.logWithCode(TAG, lastActionResult,
                            "markCardForDeletionInLde(): result = %s", lastActionResult);
                }
            } catch (MeaCardException e) {
                if (1010 != ErrorMapper2.toMeaError(e).getCode()) {
                    throw e;
                }
            }
        }
    }

    /**
     * Finds the card's reference, and throws if there is none, before reading its stored state.
     * When the state is written, the listener receives the requested state on the main thread.
     */
    public void setCardState(@NonNull final MeaCard card, @NonNull final MeaCardState state)
            throws MeaCardException, InvalidInputException, MeaInternalException {
        String refId = CardLookup.getCardRefOrThrow(card, storage);
        MeaCardState previous = storage.getCardState(refId);

        if (!MeaCardState.MARKED_FOR_DELETION.equals(previous)) {
            // A card marked for deletion keeps that state.
            storage.setCardState(refId, state);
            final MeaDigitizedCardStateChangeListener listener = CallbackRegistry.getInstance()
                    .getDigitizedCardStateChangeListener();

            if (listener != null) {
                MainThreadExecutor.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.onStateChanged(card, state);
                    }
                });
            }
        }
    }
}
