/*
 * Static helpers that resolve an SDK card to its stored digitization record in the card database
 * and read single attributes from that record. Every lookup goes through findCardRecord, which
 * tries the card id first and the eligibility receipt second, so each getter returns null, or a
 * default, when neither key finds a record. Other helpers hand cards to the card store and clear
 * their PINs, discard unused single-use keys, stop contactless payment on the wallet's current
 * session, and deliver a result either to a passed listener or to one held in the callback
 * registry.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class CardLookup {
    private static final String TAG = "f0";

    /**
     * Returns the record's card state, or null when no record matches the id or the receipt.
     */
    @Nullable
    private static MeaCardState findCardState(String cardId, @Nullable String eligibilityReceipt, CardDatabase ldeService) {
        TokenDigitizationResponse cardResponse = findCardRecord(cardId, eligibilityReceipt, ldeService);
        return cardResponse != null ? cardResponse.getCardState() : null;
    }

    /**
     * Both keys may be null; the card then has no record and the result is null.
     */
    @Nullable
    private static MeaCardYellowPathState findYellowPathState(@Nullable String cardId, @Nullable String eligibilityReceipt, CardDatabase ldeService) {
        TokenDigitizationResponse cardResponse = findCardRecord(cardId, eligibilityReceipt, ldeService);
        return cardResponse != null ? cardResponse.getCardYellowPathState() : null;
    }

    /**
     * Returns the record's UUID. When no record matches, it throws with code 1010 and appends the
     * receipt to the message only when one was given, so a null receipt gives just "Card could not
     * be found.".
     */
    public static String getCardReference(String cardId, @Nullable String eligibilityReceipt, CardDatabase ldeService) throws MeaCardException {
        TokenDigitizationResponse cardResponse = findCardRecord(cardId, eligibilityReceipt, ldeService);
        if (cardResponse != null) {
            return cardResponse.getUuid();
        }
        String eligibilityLogPart = TextUtils.isEmpty(eligibilityReceipt) ? "" : String.format("eligibilityReceipt = %s.", eligibilityReceipt);
        String message = "Card could not be found." + eligibilityLogPart;
        throw new MeaCardException(message, 1010, cardId);
    }

    /**
     * A non-empty card id wins: once it is set, the receipt is ignored even if the id lookup
     * returns null. The receipt is tried only when the id is null or empty, and with both empty no
     * lookup runs and null is returned.
     */
    @Nullable
    public static TokenDigitizationResponse findCardRecord(
            @Nullable String cardId,
            @Nullable String eligibilityReceipt,
            CardDatabase ldeService
    ) {
        TokenDigitizationResponse cardResponse = null;
        if (!TextUtils.isEmpty(cardId)) {
            cardResponse = ldeService.findCard(cardId);
        }
        else if (!TextUtils.isEmpty(eligibilityReceipt)) {
            cardResponse = ldeService.lookupCard(eligibilityReceipt);
        }

        if (cardResponse != null) {
            cardResponse.getUuid();
        }
        return cardResponse;
    }


    /**
     * TextUtils.isEmpty makes both a null id and an empty id count as no id.
     */
    public static boolean hasId(MeaCard card) {
        return !TextUtils.isEmpty(card.getId());
    }

    /**
     * Hands the whole list to the card store first, then clears each card's stored PIN. A card
     * whose reference lookup fails with code 1010, the code getCardReference throws when no record
     * matches, is skipped. Any other lookup error is rethrown with that card's id and ends the
     * loop, so later cards keep their PINs while the store already holds the full list.
     */
    public static void deleteCards(List<MeaCard> cards, CardDatabase ldeService, CardStore cardStore) throws InvalidInputException, MeaInternalException, MeaCardException {

        cardStore.replaceCards(cards);

        for (MeaCard card : cards) {
            try {
                String id = CardLookup.getCardRefOrThrow(card, ldeService);
                ldeService.clearCardPin(id);
            }
            catch (MeaCardException e) {
                // A card that is no longer found is skipped.
                if (1010 != ErrorMapper2.toMeaError(e).getCode()) {
                    throw new MeaCardException(e.getMeaError().getMessage(), e.getMeaError().getCode(), card.getId());
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it collects the
     * non-empty ids in order, so a list in which no card has an id yields an empty list.
     */
    @Nullable
    public static List<String> getCardIds(@Nullable List<MeaCard> cards) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }

        final List<String> ids = new ArrayList<>();
        for (MeaCard card : cards) {
            if (!TextUtils.isEmpty(card.getId())) {
                ids.add(card.getId());
            }
        }
        return ids;
    }

    /**
     * Lists every stored card, PAL tokens included, and keeps those that the state manager reports
     * as MARKED_FOR_DELETION; the state comes from cardStateManager, not from the database record.
     */
    public static List<MeaCard> getCardsMarkedForDeletion(
            CardDatabase ldeService,
            CardStateManager cardStateManager
    ) throws MeaInternalException {
        List<MeaCard> cards = getCards(ldeService, true);
        List<MeaCard> cardsMarkedForDelete = new ArrayList<>();

        cards.size();

        for (MeaCard card : cards) {
            MeaCardState state = cardStateManager.getCardState(card);
            card.getId();

            if (MeaCardState.MARKED_FOR_DELETION.equals(state)) {
                cardsMarkedForDelete.add(card);
            }
        }

        return cardsMarkedForDelete;
    }

    /**
     * Passes both the id and the receipt, so a card without an id can still be found by its
     * receipt.
     */
    public static MeaCardState getCardState(MeaCard card, CardDatabase ldeService) {
        return findCardState(card.getId(), card.getEligibilityReceipt(), ldeService);
    }

    /**
     * Throws MeaCardException with code 1010 when the card has no matching record.
     */
    public static String getCardRefOrThrow(MeaCard card, CardDatabase ldeService) throws MeaCardException {
        return getCardReference(card.getId(), card.getEligibilityReceipt(), ldeService);
    }

    @Nullable
    public static MeaCardYellowPathState getYellowPathState(MeaCard card, CardDatabase ldeService) {
        return findYellowPathState(card.getId(), card.getEligibilityReceipt(), ldeService);
    }

    /**
     * Null when neither the id nor the receipt finds a record.
     */
    @Nullable
    public static MeaDigitizationDecision getDigitizationDecision(MeaCard card, CardDatabase ldeService) {
        card.getId();
        TokenDigitizationResponse cardResponse = getCardRecord(card, ldeService);
        return cardResponse != null ? cardResponse.getDecision() : null;
    }

    @Nullable
    public static TokenDigitizationResponse getCardRecord(MeaCard card, CardDatabase ldeService) {
        return findCardRecord(card.getId(), card.getEligibilityReceipt(), ldeService);
    }

    public static @Nullable LdePinState getPinState(MeaCard card, CardDatabase ldeService) {
        TokenDigitizationResponse cardResponse = getCardRecord(card, ldeService);
        // A missing card record is treated as PIN not set.
        return cardResponse != null ? cardResponse.getPinState() : LdePinState.PIN_NOT_SET;
    }

    /**
     * Like the other attribute getters here, this returns null when no record matches the card.
     */
    @Nullable
    public static PaymentNetwork getNetwork(MeaCard card, CardDatabase ldeService) {
        card.getId();

        TokenDigitizationResponse cardResponse = getCardRecord(card, ldeService);

        return cardResponse != null ? cardResponse.getPaymentNetwork() : null;
    }

    @Nullable
    public static MeaProductConfig getProductConfig(MeaCard card, CardDatabase ldeService) {
        card.getId();

        TokenDigitizationResponse cardResponse = getCardRecord(card, ldeService);

        return cardResponse != null ? cardResponse.getProductConfig() : null;
    }

    @Nullable
    public static MeaTokenInfo getTokenInfo(MeaCard card, CardDatabase ldeService) {

        card.getId();

        TokenDigitizationResponse cardResponse = getCardRecord(card, ldeService);

        return cardResponse != null ? cardResponse.getTokenInfo() : null;
    }

    /**
     * Get card authentication methods from LDE.
     *
     * @param card       Card to read authentication methods of.
     * @param ldeService To lookup card by cardID or receipt.
     * @return return array of supported authentication methods.
     */
    @Nullable
    public static MeaAuthenticationMethod[] getAuthenticationMethods(MeaCard card, CardDatabase ldeService) {
        card.getId();

        TokenDigitizationResponse cardResponse = getCardRecord(card, ldeService);

        if (cardResponse != null) {
            return cardResponse.getAuthenticationMethods();
        }
        else {
            MeaErrorCode.getName(1010);
        }
        return null;
    }

    /**
     * Updates the transaction credential status of every card that has an id.
     *
     * @param cards Cached cards.
     */
    public static void updateCredentialStatuses(List<MeaCard> cards, CardDatabase ldeService) {
        for (MeaCard card : cards) {
            // Null entries and cards without an id are skipped, because the key-status update is
            // keyed by the card id.
            if (card != null && !TextUtils.isEmpty(card.getId())) {
                updateCredentialStatus(card, ldeService);
            }
        }
    }

    /**
     * Discards unused active single use keys of a non-Visa card.
     *
     * @param card Card to update.
     */
    public static void updateCredentialStatus(MeaCard card, CardDatabase ldeService) {
        card.getId();

        // Only Visa cards return early; any other network, including null when no record is found,
        // goes on to the update.
        PaymentNetwork network = getNetwork(card, ldeService);
        if (PaymentNetwork.VISA == network) {
            return;
        }

        // Asks the database to move this card's keys from UNUSED_ACTIVE to UNUSED_DISCARDED. A
        // MeaInternalException is logged and not rethrown, so callers never see it.
        try {
            ldeService.updateSingleUseKeyStatus(
                card.getId(),
                SingleUseKeyStatus.UNUSED_ACTIVE,
                SingleUseKeyStatus.UNUSED_DISCARDED
            );
        }
        catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to update transaction credentials status for card id.");
        }
    }

    /**
     * Stops contactless payment only on the wallet's current session, and only when one of the
     * updated cards carries that session's card id. A null or empty list, or no current session,
     * returns early, and each matching card in the list triggers one stop call.
     */
    public static void stopContactlessTransactions(List<MeaCard> updatedCards, WalletService walletService) {
        if (updatedCards == null || updatedCards.isEmpty()) {
            return;
        }

        CardStore walletInfo = walletService.getWalletInfo();
        CardOperations walletCards = walletInfo.getCurrentSession();
        if (walletCards == null) {
            return;
        }
        for (MeaCard card : updatedCards) {

            if (card != null && walletCards.getCardId().equals(card.getId())) {
                walletCards.stopContactlessTransaction();
            }
        }
    }

    /**
     * Notifies the card listener.
     */
    public static void notifyCardListener(@Nullable Result2 ret, @NonNull MeaCard card, @Nullable MeaCardListener listener) {
        if (listener != null) {
            if (ret != null && ret.hasError()) {
                MeaCallbacks.notifyFailure(listener, ret.getError());
            }
            else {
                listener.onSuccess(card);
            }
        }
        else if (ret != null) {
            listener = CallbackRegistry.getInstance().getCardListener(card.getId());
            if (listener != null) {
                if (ret.hasError()) {
                    MeaCallbacks.notifyFailure(listener, ret.getError());
                    CallbackRegistry.getInstance().removeCardListener(card.getId());
                }
                else {
                    listener.onSuccess(card);
                    CallbackRegistry.getInstance().removeCardListener(card.getId());
                }
            }
        }
    }

    /**
     * Notifies the SDK listener.
     */
    public static void notifyListener(@Nullable Result2 ret, @Nullable MeaListener listener) {
        if (listener != null) {
            if (ret != null && ret.hasError()) {
                MeaCallbacks.notifyFailure((MeaCoreListener) listener, ret.getError());
            }
            else {
                listener.onSuccess();
            }
        }
        else if (ret != null) {
            listener = CallbackRegistry.getInstance().getListener();
            if (listener != null) {
                if (ret.hasError()) {
                    MeaCallbacks.notifyFailure((MeaCoreListener) listener, ret.getError());
                    CallbackRegistry.getInstance().clearListener();
                }
                else {
                    listener.onSuccess();
                    CallbackRegistry.getInstance().clearListener();
                }
            }
        }
    }

    /**
     * Only cards with a non-empty id are looked up in the wallet; a card without an id is reported
     * as not in the wallet even if its receipt has a record.
     */
    public static boolean isCardInWallet(MeaCard card, WalletService walletService) {
        boolean hasId = hasId(card);

        if (hasId) {
            CardOperations cardById = walletService.findCard(card.getId());

            return cardById != null;
        }
        return false;
    }

    /**
     * Builds a CardImpl from each record's token unique reference and eligibility receipt. A null
     * list from the database gives an empty result, so callers never receive null, and the flag
     * decides whether PAL tokens are listed.
     */
    @NonNull
    public static List<MeaCard> getCards(@NonNull CardDatabase ldeService, boolean includePalTokens) throws MeaInternalException {
        List<MeaCard> mappedCards = new ArrayList<>();

        List<TokenDigitizationResponse> dataCards = ldeService.listCards(includePalTokens);
        if (dataCards != null) {
            for (TokenDigitizationResponse card : dataCards) {
                mappedCards.add(new CardImpl(card.getTokenUniqueReference(), card.getEligibilityReceipt()));
            }
        }

        return mappedCards;
    }
}
