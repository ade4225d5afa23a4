/*
 * Interface for the card list and the sessions built on it. It covers adding operations tasks,
 * reading the current and replenish sessions, starting a payment from a PaymentContext, and
 * replacing, updating, selecting, deleting or removing cards by id.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

interface CardStore {
    CardOperations addTask(@NonNull CardOperations cardOperations);

    CardOperations getCurrentSession();

    CardOperations getReplenishSession();

    CardOperations startPayment(PaymentContext paymentContext);

    void clearSession();

    boolean isCardAvailable(String cardId);

    boolean isCardPresent(String cardId);

    void replaceCards(List<MeaCard> list);

    void updateCards(List<MeaCard> list);

    String getSelectedCardId();

    String getSessionId();

    void setSelectedCardId(@Nullable String cardId);

    void deleteCard(@NonNull String cardId);

    void removeCard(@NonNull String cardId);

    void selectCard(@Nullable String cardId);
}
