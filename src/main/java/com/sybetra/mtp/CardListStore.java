/*
 * Persists the digitized cards as one CARD_LIST record through StorableEntry's readEntry and
 * writeEntry. Each change reads the whole list, alters one card and writes the whole list back.
 * Lookups go through find, which tries the card id first and then the token.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * The CARD_LIST record: the digitized cards, found by token unique reference. Every change reads
 * the record, changes it and writes it back whole.
 */
class CardListStore extends StorableEntry
{
    public CardListStore(PersistenceProvider provider)
    {
        super(provider, RecordType.CARD_LIST);
    }

    /**
     * Never null: a missing record reads as an empty list.
     */
    public CardList getCardList() throws MeaInternalException
    {
        final CardList cardList = (CardList) readEntry();
        return cardList != null ? cardList : new CardList();
    }

    /**
     * Stores the card, replacing the stored card of the same uuid.
     */
    public void addCard(TokenDigitizationResponse card) throws MeaInternalException
    {
        final CardList cardList = getCardList();
        cardList.removeCardByToken(card.getUuid());
        cardList.addCard(card);
        // Nothing is persisted until the whole changed list is written back here.
        writeEntry(cardList);
    }

    /**
     * Delegates to addCard, so updating a card that is not stored adds it rather than failing.
     */
    public void updateCard(TokenDigitizationResponse card) throws MeaInternalException
    {
        addCard(card);
    }

    /**
     * An alias of deleteCard.
     */
    public void removeCard(String tokenUniqueReference) throws MeaInternalException
    {
        deleteCard(tokenUniqueReference);
    }

    public void deleteCard(String tokenUniqueReference) throws MeaInternalException
    {
        final CardList cardList = getCardList();
        // This method makes no existence check of its own, unlike setCardState, and always writes
        // the list back afterwards.
        cardList.removeCardById(tokenUniqueReference);
        writeEntry(cardList);
    }

    /**
     * If no card matches, findCard throws InvalidInputException before writeEntry, so the stored
     * list stays unchanged. The same holds for the yellow path and PIN state setters.
     */
    public void setCardState(String tokenUniqueReference, MeaCardState state)
            throws MeaInternalException, InvalidInputException
    {
        final CardList cardList = getCardList();
        findCard(cardList, tokenUniqueReference).setCardState(state);
        writeEntry(cardList);
    }

    public void setYellowPathState(String tokenUniqueReference, MeaCardYellowPathState state)
            throws MeaInternalException, InvalidInputException
    {
        final CardList cardList = getCardList();
        findCard(cardList, tokenUniqueReference).setCardYellowPathState(state);
        writeEntry(cardList);
    }

    public void setCardPinState(String tokenUniqueReference, LdePinState state)
            throws MeaInternalException, InvalidInputException
    {
        final CardList cardList = getCardList();
        findCard(cardList, tokenUniqueReference).setPinState(state);
        writeEntry(cardList);
    }

    public void setCardStateWithDetails(String tokenUniqueReference, MeaCardState state, DigitizedCardInfo profile)
            throws MeaInternalException, MeaCardException
    {
        final CardList cardList = getCardList();
        // Unlike the other setters, a missing card is reported as MeaCardException with code 1010
        // rather than InvalidInputException.
        final TokenDigitizationResponse card = find(cardList, tokenUniqueReference);
        if (card == null)
        {
            throw new MeaCardException("Card not found.", 1010, tokenUniqueReference);
        }
        card.setCardState(state);
        // State and profile change together and are stored in a single write, so neither is
        // persisted without the other.
        card.setProfileData(profile);
        writeEntry(cardList);
    }

    /**
     * Returns null both when no card matches and when the matched card's profile data is null.
     */
    @Nullable
    public DigitizedCardInfo getCardData(String tokenUniqueReference) throws MeaInternalException
    {
        final TokenDigitizationResponse card = find(getCardList(), tokenUniqueReference);
        return card != null ? card.getProfileData() : null;
    }

    @Nullable
    private static TokenDigitizationResponse find(CardList cardList, String id)
    {
        // An id that matches a card id wins over a card whose token matches, so the same string
        // can reach either kind of card.
        final TokenDigitizationResponse card = cardList.findCardById(id);
        return card != null ? card : cardList.findCardByToken(id);
    }

    /**
     * Finds a card by its token unique reference, or by its uuid.
     */
    private static TokenDigitizationResponse findCard(CardList cardList, String tokenUniqueReference)
            throws InvalidInputException
    {
        final TokenDigitizationResponse card = find(cardList, tokenUniqueReference);
        if (card == null)
        {
            // The rejected id is appended to the message.
            throw new InvalidInputException("Invalid card id. " + tokenUniqueReference);
        }
        return card;
    }
}
