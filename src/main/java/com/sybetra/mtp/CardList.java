/*
 * Holds the wallet's digitized cards in one list, which Gson writes under "cardList" as a
 * CARD_LIST record. Cards are found either by token unique reference (the cardId methods) or by
 * UUID (the token methods). Every method that touches the list is synchronized on the instance.
 * replaceCard calls other synchronized methods while it holds the lock, which Java's reentrant
 * monitors allow.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class CardList implements CredentialsStorage {

    @SerializedName("cardList")
    private final List<TokenDigitizationResponse> cards = new ArrayList<>();

    public CardList() {
    }

    @Nullable
    public synchronized TokenDigitizationResponse findCardById(@NonNull final String cardId) {

        for (TokenDigitizationResponse card : cards) {

            // A card whose reference is null never matches, because equals runs on the non-null
            // argument.
            if (cardId.equals(card.getTokenUniqueReference())) {

                return card;
            }
        }

        return null;
    }

    @Nullable
    public synchronized TokenDigitizationResponse findCardByToken(@NonNull final String token) {

        for (TokenDigitizationResponse card : cards) {

            if (token.equals(card.getUuid())) {

                return card;
            }
        }

        return null;
    }

    public synchronized void addCard(final TokenDigitizationResponse card) {

        cards.add(card);
    }

    public synchronized void replaceCard(final String cardId, final TokenDigitizationResponse card) {

        int cardIdx = indexOfCard(findCardById(cardId));

        // An unknown cardId leaves the list unchanged and gives the caller no signal.
        if (cardIdx == -1) {

            return;
        }

        cards.set(cardIdx, card);
    }

    public synchronized void removeCardByToken(@NonNull final String token) {

        for (TokenDigitizationResponse card : cards) {

            if (token.equals(card.getUuid())) {

                cards.remove(card);
                // Leaving the loop right after the removal stops the for-each iterator from
                // advancing over the changed list, which would throw
                // ConcurrentModificationException. Only the first matching card is removed.
                break;
            }
        }
    }

    public synchronized void removeCardById(final String cardId) {

        ListIterator<TokenDigitizationResponse> iter = cards.listIterator();
        while (iter.hasNext()) {

            TokenDigitizationResponse n = iter.next();

            // Unlike removeCardByToken, this removes every card with a matching reference.
            // Objects.equals lets a null cardId remove cards whose reference is null.
            if (Objects.equals(n.getTokenUniqueReference(), cardId))
                iter.remove();
        }
    }

    public synchronized int indexOfCard(@Nullable TokenDigitizationResponse card) {

        if (card == null) {

            return -1;
        }

        return cards.indexOf(card);
    }

    @NonNull
    public synchronized List<TokenDigitizationResponse> getCards() {

        // Returns a copy, so callers can iterate it without holding the lock, and changes to the
        // copy do not reach the stored list.
        return new ArrayList<>(cards);
    }

    @Override
    public RecordType getRecordType() {
        return RecordType.CARD_LIST;
    }

    @Override
    public synchronized String serialize(Gson visitor) {
        return visitor.toJson(this);
    }
}
