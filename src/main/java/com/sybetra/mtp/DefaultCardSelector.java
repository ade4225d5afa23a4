/*
 * Tracks which card to use for payments. Two selections persist in PreferencesManager, the
 * contactless default under CARD_DEFAULT_CONTACTLESS and the remote default under
 * CARD_DEFAULT_REMOTE, while the session card lives only in memory. startPayment reuses the
 * session card when it is active, otherwise resolves the selection for the payment context through
 * the WalletService, checks the card and caches it through addTask. replaceCards and updateCards
 * drop selections or the session card that refer to cards in a given list.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

class DefaultCardSelector implements CardStore {

    private static final String TAG = "q0";

    /**
     * Looks cards up by token reference for setSelectedCardId, startPayment and
     * getReplenishSession.
     */
    private final WalletService cardRepository;

    /**
     * Session card, set by addTask and cleared by clearSession or updateCards; it is not
     * persisted.
     */
    @Nullable
    private CardOperations currentCard = null;

    public DefaultCardSelector(WalletService cardRepository) {
        this.cardRepository = cardRepository;
    }

    @Override
    public void setSelectedCardId(@Nullable String tokenUniqueReference) {
        // For a non-empty id the card state is refreshed first; a lookup or crypto failure is only
        // logged, and the id is stored either way, including null or empty values.
        if (!TextUtils.isEmpty(tokenUniqueReference)) {
            try {
                CardOperations tempCard = cardRepository.findCard(tokenUniqueReference);
                if (tempCard != null) {
                    tempCard.refreshCardState();
                }
            } catch (MeaCardException | MeaCryptoException e) {
                MtpLogger.logThrowable(TAG, e, "Failed to build payment card engine while setting card as default.");
            }
        }
        PreferencesManager.getInstance().putString("CARD_DEFAULT_CONTACTLESS", tokenUniqueReference);
    }

    @Override
    public void removeCard(@NonNull String tokenUniqueReference) {
        // Clears the contactless default only when it equals the token exactly, case-sensitively;
        // the remote default is left alone.
        if (PreferencesManager.getInstance().contains("CARD_DEFAULT_CONTACTLESS")) {
            String userId = PreferencesManager.getInstance().getString("CARD_DEFAULT_CONTACTLESS");
            if (tokenUniqueReference.equals(userId)) {
                PreferencesManager.getInstance().remove("CARD_DEFAULT_CONTACTLESS");
            }
        }
    }

    @Override
    public void deleteCard(@NonNull String tokenUniqueReference) {
        // Same as removeCard, but for the remote default.
        if (PreferencesManager.getInstance().contains("CARD_DEFAULT_REMOTE")) {
            String userId = PreferencesManager.getInstance().getString("CARD_DEFAULT_REMOTE");
            if (tokenUniqueReference.equals(userId)) {
                PreferencesManager.getInstance().remove("CARD_DEFAULT_REMOTE");
            }
        }
    }

    @Override
    public boolean isCardAvailable(String tokenUniqueReference) {
        // True only when a contactless default exists and equals the token; the argument must be
        // non-null because equals is called on it.
        boolean hasCardSelected = getSelectedCardId() != null;
        boolean isTheCardSelected = tokenUniqueReference.equals(getSelectedCardId());
        return hasCardSelected && isTheCardSelected;
    }

    @Override
    public boolean isCardPresent(String tokenUniqueReference) {
        // Same check as isCardAvailable, against the remote default.
        return getSessionId() != null && tokenUniqueReference.equals(getSessionId());
    }

    @Override
    public void selectCard(@Nullable String sessionId) {
        PreferencesManager.getInstance().putString("CARD_DEFAULT_REMOTE", sessionId);
    }

    @Override
    public void clearSession() {
        // Drops only the in-memory session card; both persisted defaults remain.
        currentCard = null;
    }

    @Override
    @Nullable
    public String getSessionId() {
        return PreferencesManager.getInstance().getString("CARD_DEFAULT_REMOTE");
    }

    @Override
    public void replaceCards(List<MeaCard> meaCardList) {
        // Both defaults are read once before the loop, so clearing one does not change what later
        // entries are compared with. Example: contactless default A, remote default B and list [A,
        // C] clear the contactless default and keep B.
        String contactlessCardId = getSelectedCardId();
        String remoteCardId = getSessionId();

        for (MeaCard card : meaCardList) {
            if (card == null || TextUtils.isEmpty(card.getId())) {
                continue;
            }
            if (card.getId().equals(contactlessCardId)) {
                // Passing null skips the refresh step in setSelectedCardId and only rewrites the
                // preference.
                setSelectedCardId(null);
            }
            if (card.getId().equals(remoteCardId)) {
                selectCard(null);
            }
        }
    }

    @Override
    public CardOperations getCurrentSession() {
        return currentCard;
    }

    @Override
    @Nullable
    public String getSelectedCardId() {
        return PreferencesManager.getInstance().getString("CARD_DEFAULT_CONTACTLESS");
    }

    @Override
    @Nullable
    public CardOperations startPayment(PaymentContext paymentContext) {
        // An active session card is returned for any context without rechecking isPaymentAllowed
        // or isActive.
        CardOperations referenceCard = getCurrentSession();
        if (referenceCard != null && MeaCardState.ACTIVE.equals(referenceCard.getCardState())) {
            // using current card
            return referenceCard;
        }

        String tokenUniqueReference;
        switch (paymentContext) {
            case CONTACTLESS:
                // need card that is selected
                tokenUniqueReference = getSelectedCardId();
                break;
            case REMOTE:
                // need card that is selected
                tokenUniqueReference = getSessionId();
                break;
            case OTHER:
            default:
                // OTHER and any unlisted context get an empty id, which the check below turns into
                // a null result.
                tokenUniqueReference = "";
        }

        if (TextUtils.isEmpty(tokenUniqueReference)) {
            return null;
        }

        CardOperations card = cardRepository.findCard(tokenUniqueReference);
        if (card == null) {
            return null;
        }

        // A card that is found but not ACTIVE is rejected before the context checks.
        if (!MeaCardState.ACTIVE.equals(card.getCardState())) {
            return null;
        }

        card.getCardId();
        card.isPaymentAllowed();
        card.isActive();

        // Contactless needs isPaymentAllowed and remote needs isActive before the card is used.
        boolean shouldUseCard = false;
        switch (paymentContext) {
            case CONTACTLESS:
                if (card.isPaymentAllowed()) {
                    shouldUseCard = true;
                }
                break;
            case REMOTE:
                if (card.isActive()) {
                    shouldUseCard = true;
                }
                break;
            case OTHER:
                shouldUseCard = true;
                break;
        }

        if (shouldUseCard) {
            // addTask makes the card the session card, so a later call takes the shortcut above
            // while it stays active.
            return addTask(card);
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public CardOperations getReplenishSession() {
        // Returns the contactless default's card without the state checks startPayment applies;
        // with no default, the null id goes straight to findCard.
        return cardRepository.findCard(getSelectedCardId());
    }

    @Override
    public void updateCards(List<MeaCard> cardList) {
        // Clears the session card when any listed card shares its id; unlike replaceCards, each
        // non-null entry must have a non-null id here.
        CardOperations currentCardRef = getCurrentSession();
        if (currentCardRef != null) {
            String sessionId = currentCardRef.getCardId();

            for (MeaCard card : cardList) {
                if (card == null) {
                    continue;
                }
                if (card.getId().equals(sessionId)) {
                    currentCard = null;
                }
            }
        }

    }

    @Nullable
    @Override
    public CardOperations addTask(@NonNull CardOperations card) {
        // Keeps the existing instance when the ids match, so the caller may get back a different
        // object than it passed: adding a second object for card X while X is cached returns the
        // first one.
        if (currentCard == null || !card.getCardId().equals(currentCard.getCardId())) {
            currentCard = card;
        }

        return currentCard;
    }
}
