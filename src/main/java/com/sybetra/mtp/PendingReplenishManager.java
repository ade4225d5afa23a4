/*
 * Keeps a persisted list of card ids awaiting payment-token replenishment and schedules the work
 * for them. Ids are queued only when the chooser's current CDCVM type is in an allowed list. They
 * are then written to preferences under one key, and a background job is scheduled. The in-memory
 * list is a cache that is reloaded from preferences after every save, and every edit goes through
 * synchronized methods.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

class PendingReplenishManager {

    private static final String TAG = PendingReplenishManager.class.getSimpleName();

    private CopyOnWriteArrayList<String> pendingCards = null;
    @NonNull
    private final CdCvmTypeChooser cvmProvider;
    @NonNull
    private final CardDatabase walletManager;
    private final Context context;

    public PendingReplenishManager(@NonNull Context context, @NonNull CdCvmTypeChooser cvmProvider, @NonNull CardDatabase walletManager) {
        this.cvmProvider = cvmProvider;
        this.walletManager = walletManager;
        this.context = context;
        PreferencesManager.init(context);
    }

    /**
     * The ids are stored as a set, so their order is not kept. Clearing the cache afterwards means
     * a list returned earlier by getPendingCards is detached, and later edits to it are never
     * saved.
     */
    private synchronized void savePending() {
        Arrays.toString(getPendingCards().toArray());
        PreferencesManager.getInstance().putStringSet("CARDS_PENDING_REPLENISH", new HashSet<String>(getPendingCards()));
        pendingCards = null;
    }

    public synchronized CopyOnWriteArrayList<String> getPendingCards() {
        if (pendingCards == null) {
            pendingCards = new CopyOnWriteArrayList<>();
            Set<String> saved = PreferencesManager.getInstance().getStringSet("CARDS_PENDING_REPLENISH");
            if (saved != null) {
                Arrays.toString(saved.toArray());
                if (!saved.isEmpty()) {
                    pendingCards.addAll(saved);
                }
            }
        }
        return pendingCards;
    }

    public synchronized void removePendingCard(String pendingCard) {
        getPendingCards().remove(pendingCard);
        savePending();
    }

    public void scheduleReplenishForAllCards() {
        List<MeaCard> cards = loadCards();
        for (MeaCard card : cards) {
            WorkScheduler.scheduleReplenish(context, card.getId());
        }
    }

    /**
     * Example: if the chooser reports MOBILE_PIN_WALLET, the ids are queued only when the wallet
     * PIN state is PIN_SET. If it reports DEVICE_UNLOCK, they are always queued.
     */
    public void queueReplenishmentForVerifiedCvm(String... cardId) {
        List<CdCvmType> cdCvmTypes = new ArrayList<>();
        cdCvmTypes.add(CdCvmType.FINGERPRINT_FRAGMENT);
        cdCvmTypes.add(CdCvmType.DEVICE_UNLOCK);
        cdCvmTypes.add(CdCvmType.NO_CDCVM);
        if (walletManager.getLdePinState() == LdePinState.PIN_SET) {
            cdCvmTypes.add(CdCvmType.MOBILE_PIN_WALLET);
        }
        queueReplenishmentIfCvmAllowed(cdCvmTypes, cardId);
    }

    public synchronized void addPendingCards(String[] cards) {
        Arrays.toString(cards);
        for (String pendingCard : cards) {
            addPendingCard(pendingCard);
        }
        savePending();
    }

    private List<MeaCard> loadCards() {
        List<MeaCard> cards = new ArrayList<>();
        try {
            // A lookup failure is logged and yields an empty list, so scheduleReplenishForAllCards
            // then schedules nothing.
            cards = CardLookup.getCards(walletManager, true);
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to fetch MeaCards.");
        }
        return cards;
    }

    private synchronized void addPendingCard(String cardId) {
        if (!getPendingCards().contains(cardId)) {
            getPendingCards().add(cardId);
        }
    }

    public void queueReplenishmentIfCvmAllowed(List<CdCvmType> allowedCvmTypes, String... cardIds) {
        Arrays.toString(allowedCvmTypes.toArray());
        Arrays.toString(cardIds);
        // When the type is allowed, an empty id list still saves and still schedules the job.
        if (allowedCvmTypes.contains(cvmProvider.getCdCvmType())) {
            addPendingCards(cardIds);
            WorkScheduler.scheduleReplenishPaymentTokens(context);
        }
    }
}
