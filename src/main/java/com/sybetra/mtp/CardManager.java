/*
 * Coordinates card operations over three collaborators. The WalletService card store gives live
 * card state, transactions and selection; the CardStateManager gives permission checks and
 * deletion; the CardDatabase of digitization records answers metadata lookups. Many public methods
 * first validate through the repository's check methods, then find the card in the card store, and
 * report to a listener through MeaCallbacks rather than throwing. Both payment paths act at once
 * when transactions remain; otherwise they replenish through CardReplenisher and continue from its
 * callback. Deletion splits cards between local removal and removal through the
 * CardRequestHandler, some of it run in AsyncCallbackTask and some scheduled through
 * WorkScheduler.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class CardManager
{
    /**
     * Live wallet store. In every lookup below, findCard returning null is handled as the card
     * being absent.
     */
    private final WalletService cardStore;
    private final CardStateManager cardRepository;
    /**
     * Stored digitization records, found by card id or by eligibility receipt; they back the
     * metadata getters and getCards.
     */
    private final CardDatabase ldeCards;
    /**
     * Used only by cancelDigitizationAndDelete, to delete cards by id.
     */
    private final CardRequestHandler digitizationService;
    private final Context context;

    private static final String logTag = "n6";

    public CardManager(CardDatabase cardLde, WalletService cardStore, CardStateManager repository, CardRequestHandler digitizationService, Context context)
    {
        this.cardStore = cardStore;
        this.cardRepository = repository;
        this.ldeCards = cardLde;
        this.digitizationService = digitizationService;
        this.context = context;
    }

    /**
     * Only clears the card store session; nothing else is synchronised here.
     */
    public void syncCards() throws MeaCardException, MeaInternalException
    {
        getCardStoreInstance().clearSession();
    }

    /**
     * Returns the record's terms and conditions asset id, or an empty string rather than null when
     * no record exists for the card.
     */
    public String getCardData(MeaCard card)
    {
        TokenDigitizationResponse cardRecord = CardLookup.getCardRecord(card, ldeCards);
        if (cardRecord == null)
        {
            return "";
        }

        return cardRecord.getTermsAndConditionsAssetId();
    }

    @Nullable
    public MeaTokenInfo getTokenInfo(MeaCard card)
    {
        return CardLookup.getTokenInfo(card, ldeCards);
    }

    /**
     * The result depends on the store card's state. ACTIVE returns the card's own transaction
     * count. SUSPENDED, DEACTIVATED and MARKED_FOR_DELETION return 0. Any other state, or a card
     * missing from the store, returns null.
     */
    @Nullable
    public Integer getRemainingTransactions(MeaCard card)
    {
        final CardOperations cards = getCardStoreInstance().findCard(card.getId());
        if (cards == null)
        {
            return null;
        }

        final MeaCardState cardState = cards.getCardState();
        if (cardState == MeaCardState.ACTIVE)
        {
            return cards.getTransactionCount();
        }
        else if (cardState == MeaCardState.SUSPENDED || cardState == MeaCardState.DEACTIVATED || cardState == MeaCardState.MARKED_FOR_DELETION)
        {
            return 0;
        }

        return null;
    }

    /**
     * Every failure yields an empty list, never null. A failed checkDeactivateAllowed returns it
     * without logging, and a missing card logs code 1010 first. Each record is wrapped in a new
     * MeaTransactionLog in iteration order, and a null iterator also leaves the list empty.
     */
    public List<MeaTransactionLog> getTransactionLog(final MeaCard card)
    {
        card.getId();
        final List<MeaTransactionLog> transactionHistory = new ArrayList<>();

        int validationResult = cardRepository.checkDeactivateAllowed(card);
        if (MeaErrorCode.isErrorCode(validationResult))
        {
            MeaErrorCode.getName(validationResult);

            return transactionHistory;
        }

        // Get transaction history from card store
        final CardOperations cardTransactions = getCardStoreInstance().findCard(card.getId());
        if (cardTransactions == null)
        {
            MtpLogger.logWithCode(logTag, 1010, "getTransactionLog failed.");

            return transactionHistory;
        }

        Iterator<TransactionLogRecord> log = cardTransactions.getTransactionLog();
        if (log != null)
        {
            while (log.hasNext())
            {
                final TransactionLogRecord logEntry = log.next();
                transactionHistory.add(new MeaTransactionLog(logEntry.getTransactionData()));
            }
        }

        return transactionHistory;
    }


    /**
     * Contactless support is the store card's isPaymentAllowed flag; a card missing from the store
     * gives false after logging code 1010.
     */
    public boolean isContactlessPaymentsSupported(MeaCard card)
    {
        card.getId();

        final CardOperations cardTransactions = getCardStoreInstance().findCard(card.getId());
        if (cardTransactions == null)
        {
            MtpLogger.logWithCode(logTag, 1010, "isContactlessPaymentsSupported failed.");

            return false;
        }

        final boolean allowed = cardTransactions.isPaymentAllowed();

        return allowed;
    }

    /**
     * Remote support is read from isActive rather than isPaymentAllowed, so the two support checks
     * can disagree for the same card.
     */
    public boolean isRemotePaymentsSupported(MeaCard card)
    {
        card.getId();

        final CardOperations cardTransactions = getCardStoreInstance().findCard(card.getId());
        if (cardTransactions == null)
        {
            MtpLogger.logWithCode(logTag, 1010, "isRemotePaymentsSupported failed.");

            return false;
        }

        return cardTransactions.isActive();
    }

    /**
     * The failure listener comes from CallbackRegistry, not from a parameter. When validation
     * passes, CardReplenisher runs with no callback attached here.
     */
    public void replenishCard(final MeaCard card)
    {
        card.getId();

        MeaCardReplenishListener cardReplenishListener = CallbackRegistry.getInstance().getCardReplenishListener();

        int validationResult = cardRepository.checkPaymentAllowed(card);
        if (MeaErrorCode.isErrorCode(validationResult))
        {
            MeaErrorCode.getName(validationResult);
            MeaCallbacks.notifyReplenishFailed(cardReplenishListener, card, new SdkError(validationResult));

            return;
        }

        final CardReplenisher cardReplenisher = new CardReplenisher(card.getId(), this);
        cardReplenisher.replenish();
    }

    /**
     * After checkDeactivateAllowed passes, the card goes in a one-item list to
     * CardLookup.stopContactlessTransactions and the method returns true; false means only that
     * validation failed.
     */
    public boolean deleteCard(MeaCard card)
    {
        card.getId();

        int validationResult = cardRepository.checkDeactivateAllowed(card);
        if (MeaErrorCode.isErrorCode(validationResult))
        {
            MeaErrorCode.getName(validationResult);

            return false;
        }

        ArrayList<MeaCard> cards = new ArrayList<MeaCard>();
        cards.add(card);
        CardLookup.stopContactlessTransactions(cards, getCardStoreInstance());

        return true;
    }

    public void removeFromLde(MeaCard card)
    {
        card.getId();

        CardLookup.updateCredentialStatus(card, this.ldeCards);
    }

    public CardStateManager getCardRepository()
    {
        return cardRepository;
    }

    public WalletService getCardStoreInstance()
    {
        return cardStore;
    }

    /**
     * Steps run in a fixed order: validation, card store presence, payment permission, then
     * remaining transactions. Replenishment is tried only when no transactions remain. It runs at
     * once with a network; without one it is scheduled.
     */
    public void selectForContactless(final MeaCard card, final MeaCardListener cardListener)
    {
        // First check whether current card can be activated
        int validationResult = cardRepository.checkDeactivateAllowed(card);
        // Activation is gated by checkDeactivateAllowed here; checkPaymentAllowed is consulted
        // only later, on the replenish path.
        if (MeaErrorCode.isErrorCode(validationResult))
        {
            MtpLogger.logWithCode(logTag, validationResult, "selectForContactlessPayments failed.");
            MeaCallbacks.notifyFailure(cardListener, new SdkError(validationResult));

            return;
        }

        // Second, check if current card is present in card store
        final CardOperations selectedCard = getCardStoreInstance().findCard(card.getId());

        if (selectedCard == null)
        {
            MtpLogger.logWithCode(logTag, 1010, "selectForContactlessPayments failed.");
            MeaCallbacks.notifyFailure(cardListener, new SdkError(1010));

            return;
        }

        // Payment permission is read from the store card itself, separately from the repository
        // check further down; failure reports code 1008.
        if (!selectedCard.isPaymentAllowed())
        {
            card.getId();
            MeaCallbacks.notifyFailure(cardListener, new SdkError(1008));

            return;
        }

        // Card still has transactions left, activate it right away
        Integer remainingTransactions = selectedCard.getTransactionCount();
        // A null or zero count falls through to replenishment. For example, a count of 0 skips
        // activation and moves on to checkPaymentAllowed.
        if (remainingTransactions != null && remainingTransactions > 0)
        {
            activateCard(selectedCard, cardListener);

            return;
        }

        // Check if card can be replenished
        card.getId();
        int cardRepositoryStatus = cardRepository.checkPaymentAllowed(card);
        if (MeaErrorCode.isErrorCode(cardRepositoryStatus))
        {
            MtpLogger.logWithCode(logTag, cardRepositoryStatus, "selectForContactlessPayments failed.");
            MeaCallbacks.notifyFailure(cardListener, new SdkError(cardRepositoryStatus));

            return;
        }

        if (SdkPreconditions.isNetworkConnected(context))
        {
            final CardReplenisher cardReplenisher = new CardReplenisher(card.getId(), this);
            cardReplenisher.withCallback(new ReplenishCallback()
            {
                @Override
                public void onSuccess(String cardId, int transactionsLeft)
                {
                    // Activation resumes only after replenishment succeeds. It uses the
                    // selectedCard instance found before replenishing, and transactionsLeft is not
                    // read.
                    delegateActivateCard(CardManager.this, selectedCard, cardListener);
                }

                @Override
                public void onError(final MeaError error)
                {
                    // Failures are posted to the main thread, matching activateCard, which also
                    // posts its success there.
                    MainThreadExecutor.runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            MeaCallbacks.notifyFailure(cardListener, error);
                        }
                    });
                }
            });

            cardReplenisher.replenish();

            return;
        }

        // Without a network, replenishment is left to the work scheduler. The listener gets code 109
        // with the card id instead of a success or failure.
        WorkScheduler.scheduleReplenish(context, card.getId());

        card.getId();
        MeaCallbacks.notifyErrorCodeForCard(cardListener, 109, card.getId());
    }

    @Nullable
    public MeaProductConfig getProductConfig(MeaCard card)
    {
        return CardLookup.getProductConfig(card, ldeCards);
    }

    @Nullable
    public LdePinState getPinState(MeaCard card)
    {
        return CardLookup.getPinState(card, ldeCards);
    }

    @Nullable
    public MeaDigitizationDecision getDigitizationDecision(MeaCard card)
    {
        return CardLookup.getDigitizationDecision(card, ldeCards);
    }

    @Nullable
    public MeaCard getCardByCardId(String cardId)
    {
        // A found record becomes a new CardImpl built from its token unique reference and
        // eligibility receipt; a missing one logs code 1010 and returns null.
        TokenDigitizationResponse ldeCard = ldeCards.findCard(cardId);
        if (ldeCard != null)
        {
            return new CardImpl(ldeCard.getTokenUniqueReference(), ldeCard.getEligibilityReceipt());
        }
        MtpLogger.logWithCode(logTag, 1010, "getMeaCardByCardId failed.");
        return null;
    }

    /**
     * The card id is set as the store's registration id before branching. A card that CardLookup
     * finds in the wallet is marked for deletion asynchronously. Any other card is deleted
     * synchronously through the repository and then passed to deleteNotProvisionedCards.
     */
    public void removeCard(@NonNull final MeaCard card, final MeaCardListener listener)
    {
        cardStore.setRegistrationId(card.getId());

        if (CardLookup.isCardInWallet(card, getCardStoreInstance()))
        {
            markForDeletion2(card, listener);

            return;
        }

        final List<MeaCard> cards = Collections.singletonList(card);

        try
        {
            // Each checked exception is mapped to a MeaError for the listener and returns early,
            // so the follow-up cleanup runs only after a clean delete.
            cardRepository.deleteCards(cards, getCardStoreInstance());
        }
        catch (MeaCardException e)
        {
            MeaCallbacks.notifyFailure(listener, ErrorMapper2.toMeaError(e));
            return;
        }
        catch (InvalidInputException e)
        {
            MeaCallbacks.notifyFailure(listener, ErrorMapper2.toMeaError(e));
            return;
        }
        catch (MeaInternalException e)
        {
            MeaCallbacks.notifyFailure(listener, ErrorMapper2.toMeaError(e));
            return;
        }

        // Success is reported to the caller before the follow-up cleanup of the same one-card
        // list, which runs with a null listener.
        MeaCallbacks.notifyCardSuccess(listener, card);

        deleteNotProvisionedCards(cards, null);
    }

    @Nullable
    public MeaCard getCardByEligibilityReceipt(String eligibilityReceipt)
    {
        TokenDigitizationResponse ldeCard = ldeCards.lookupCard(eligibilityReceipt);
        if (ldeCard == null)
        {
            MtpLogger.logWithCode(logTag, 1010, "getCardByEligibilityReceipt() failed, ldeCard is null");
            return null;
        }

        return new CardImpl(ldeCard.getTokenUniqueReference(), ldeCard.getEligibilityReceipt());
    }

    /**
     * These static accessors and delegates give the anonymous callbacks in this class an explicit
     * CardManager argument for reaching its fields and private methods.
     */
    public static Context getContext(CardManager x0)
    {
        return x0.context;
    }

    public static CardDatabase getLdeCards(CardManager cardManager)
    {
        return cardManager.ldeCards;
    }

    public static String getTag()
    {
        return logTag;
    }

    public static MeaError delegateDeleteNotProvisioned(CardManager cardManager, List<MeaCard> cards, final MeaListener listener)
    {
        return cardManager.deleteNotProvisionedCards(cards, listener);
    }

    public static void delegateActivateCard(CardManager cardManager, CardOperations selectedCard, MeaCardListener cardListener)
    {
        cardManager.activateCard(selectedCard, cardListener);
    }

    /**
     * Shared by the immediate path and the post-replenish path of selectForContactless. Errors go
     * through ErrorMapper2.reportError and skip the success callback.
     */
    private void activateCard(final CardOperations selectedCard, final MeaCardListener cardListener)
    {
        try
        {
            selectedCard.getCardId();

            // Update card with latest state and fetch again latest
            selectedCard.refreshCardState();

            // The wallet records the selection only after refreshCardState succeeds, so a card
            // whose refresh throws is never marked as selected.
            cardStore.getWalletInfo().setSelectedCardId(selectedCard.getCardId());
        }
        catch (MeaCardException e)
        {
            ErrorMapper2.reportError(e, cardListener);

            return;
        }
        catch (MeaCryptoException e)
        {
            ErrorMapper2.reportError(e, cardListener);

            return;
        }

        // Success is posted to the main thread with a CardImpl that carries only the card id.
        MainThreadExecutor.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                MeaCallbacks.notifyCardSuccess(cardListener, new CardImpl(selectedCard.getCardId()));
            }
        });
    }

    /**
     * getValue does the work and returns a Result2; setValue passes that result to
     * CardLookup.notifyCardListener together with the card and listener.
     */
    private void markForDeletion2(final MeaCard card, final MeaCardListener cardListener)
    {
        new AsyncCallbackTask<Result2>().executeWithResult(new ValueHolder<Result2>()
        {
            @Override
            public Result2 getValue()
            {
                try
                {
                    CardStateManager repository = CardManager.getRepository(CardManager.this);
                    repository.deleteCards(Collections.singletonList(card), getCardStoreInstance());
                    // Deletion work is scheduled only after the repository call returns normally;
                    // an exception skips scheduling.
                    WorkScheduler.scheduleDeleteCards(CardManager.getContext(CardManager.this));

                    return null;
                }
                catch (MeaCardException e)
                {
                    MtpLogger.logException(CardManager.getTag(), e);

                    final MeaError meaError = ErrorMapper2.toMeaError(e);
                    // A mapped code of 1010 counts as done: it returns an empty Result2 with no
                    // error, while other codes carry their error.
                    if (1010 == meaError.getCode())
                    {
                        CardManager.getTag();

                        return new Result2();
                    }
                    else
                    {
                        return new Result2().setError(meaError);
                    }
                }
                catch (InvalidInputException e)
                {
                    MtpLogger.logThrowable(CardManager.getTag(), e, "markForDeletion() failed.");

                    return new Result2().setError(ErrorMapper2.toMeaError(e));
                }
                catch (MeaInternalException e)
                {
                    MtpLogger.logThrowable(CardManager.getTag(), e, "markForDeletion() failed.");

                    return new Result2().setError(ErrorMapper2.toMeaError(e));
                }
            }

            @Override
            public void setValue(Result2 result)
            {
                CardLookup.notifyCardListener(result, card, cardListener);
            }
        });
    }

    public static CardStateManager getRepository(CardManager cardManager)
    {
        return cardManager.cardRepository;
    }

    public static WalletService getCardStore(CardManager cardManager)
    {
        return cardManager.cardStore;
    }

    /**
     * Does nothing when both arguments are null. Otherwise a missing record only logs code 1010
     * and returns without throwing. Each non-null argument replaces its field, and the record is
     * saved once after both updates.
     */
    public void updateTokenData2(String cardId, @Nullable MeaProductConfig productConfig, @Nullable MeaTokenInfo tokenInfo) throws InvalidInputException, MeaInternalException
    {
        if (productConfig != null || tokenInfo != null)
        {
            TokenDigitizationResponse ldeCard = ldeCards.findCard(cardId);
            if (ldeCard == null)
            {
                MtpLogger.logWithCode(logTag, 1010, "updateTokenData(): Card not found. cardId=%s", cardId);

                return;
            }

            if (productConfig != null)
            {
                ldeCard.setProductConfig(productConfig);
            }

            if (tokenInfo != null)
            {
                ldeCard.setTokenInfo(tokenInfo);
            }

            ldeCards.saveCard(ldeCard);
        }
    }

    public void processRemoteTransaction(@NonNull final MeaCard card, @Nullable final MeaRemotePaymentData remotePaymentData, final MeaRemoteTransactionListener remoteTransactionListener)
    {
        card.getId();

        // A null or invalid payload fails with code 505 before any validation or card lookup.
        if (remotePaymentData == null || !remotePaymentData.isValid())
        {
            MeaCallbacks.notifyRemoteFailed(remoteTransactionListener, card, new SdkError(505));

            return;
        }

        int validationResult = cardRepository.checkDeactivateAllowed(card);
        if (MeaErrorCode.isErrorCode(validationResult))
        {
            MeaCallbacks.notifyRemoteFailed(remoteTransactionListener, card, new SdkError(validationResult));

            return;
        }

        final CardOperations cardTransactions = getCardStoreInstance().findCard(card.getId());
        if (cardTransactions == null)
        {
            MeaCallbacks.notifyRemoteFailed(remoteTransactionListener, card, new SdkError(1010));

            return;
        }

        // The remote path requires isActive and reports code 1009 when it is false; this is unlike
        // selectForContactless, which checks isPaymentAllowed.
        if (!cardTransactions.isActive())
        {
            MeaCallbacks.notifyRemoteFailed(remoteTransactionListener, card, new SdkError(1009));

            return;
        }

        // If card is ready for payment, start remote payment
        Integer remainingTransactions = cardTransactions.getTransactionCount();
        if (remainingTransactions != null && remainingTransactions > 0)
        {
            processRemotePayment(card, remotePaymentData, remoteTransactionListener);

            return;
        }

        // Check if card can be replenished
        int cardRepositoryStatus = cardRepository.checkPaymentAllowed(card);
        if (MeaErrorCode.isErrorCode(cardRepositoryStatus))
        {
            MtpLogger.logWithCode(logTag, cardRepositoryStatus, "processRemoteTransaction failed.");
            MeaCallbacks.notifyRemoteFailed(remoteTransactionListener, card, new SdkError(cardRepositoryStatus));

            return;
        }

        // There is no network check here, unlike selectForContactless: replenishment is always
        // tried, and onSuccess resumes the payment through delegateRemoteTransaction.
        final CardReplenisher cardReplenisher = new CardReplenisher(card.getId(), this);
        cardReplenisher.withCallback(new ReplenishCallback()
        {
            @Override
            public void onSuccess(String cardId, int transactionsLeft)
            {
                delegateRemoteTransaction(CardManager.this, card, remotePaymentData, remoteTransactionListener);
            }

            @Override
            public void onError(final MeaError error)
            {
                MainThreadExecutor.runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MeaCallbacks.notifyRemoteFailed(remoteTransactionListener, card, error);
                    }
                });
            }
        });

        cardReplenisher.replenish();
    }

    /**
     * Sorts cards into two groups. Cards without an id per CardLookup.hasId are deleted through
     * CardLookup.deleteCards. Cards with an id that the store cannot find go to
     * cancelDigitizationAndDelete. Cards with an id that the store still holds are left alone. For
     * example, cards A without an id, B with an id but not in the store, and C in the store lead
     * to A being deleted, B being cancelled, and C being untouched.
     */
    private MeaError deleteNotProvisionedCards(List<MeaCard> cardsNotOnServer, @Nullable final MeaListener listener)
    {
        try
        {
            ArrayList<MeaCard> deleteFromServer = new ArrayList<MeaCard>();
            ArrayList<MeaCard> deleteFromStores = new ArrayList<MeaCard>();

            for (MeaCard meaCard : cardsNotOnServer)
            {
                if (!CardLookup.hasId(meaCard))
                {
                    deleteFromServer.add(meaCard);
                }
                else if (getCardStoreInstance().findCard(meaCard.getId()) == null)
                {
                    deleteFromStores.add(meaCard);
                }
            }

            if (!deleteFromServer.isEmpty())
            {
                deleteFromServer.size();

                CardLookup.deleteCards(deleteFromServer, this.ldeCards, getCardStoreInstance().getWalletInfo());
            }

            if (!deleteFromStores.isEmpty())
            {
                deleteFromStores.size();

                cancelDigitizationAndDelete(deleteFromStores, listener);

                // When any card needs cancelling, the method returns null at once; the listener
                // hears the outcome later from cancelDigitizationAndDelete.
                return null;
            }

            // Reached only when nothing needed cancelling, so the success callback here is
            // synchronous.
            MeaCallbacks.notifySuccess(listener);
        }
        catch (InvalidInputException e)
        {
            // Exceptions return the mapped error without notifying the listener, so each caller
            // must report it, as provisionCard does.
            MtpLogger.logThrowable(logTag, e, "Not provisioned cards deletion failed.");
            return ErrorMapper2.toMeaError(e);
        }
        catch (MeaInternalException e)
        {
            MtpLogger.logThrowable(logTag, e, "Not provisioned cards deletion failed.");
            return ErrorMapper2.toMeaError(e);
        }
        catch (MeaCardException e)
        {
            MtpLogger.logThrowable(logTag, e, "Not provisioned cards deletion failed.");
            return ErrorMapper2.toMeaError(e);
        }

        return null;
    }

    @Nullable
    public PaymentNetwork getPaymentNetwork(MeaCard card)
    {
        return CardLookup.getNetwork(card, ldeCards);
    }

    public boolean hasCardMarkedForDeletion() throws MeaInternalException
    {
        // Scans the list from listCards(false) and stops at the first MARKED_FOR_DELETION card; an
        // empty list gives false.
        List<TokenDigitizationResponse> cards = ldeCards.listCards(false);

        for (TokenDigitizationResponse card : cards)
        {
            MeaCardState cardState = card.getCardState();

            if (MeaCardState.MARKED_FOR_DELETION.equals(cardState))
            {
                return true;
            }
        }

        return false;
    }

    @Nullable
    public MeaAuthenticationMethod[] getAuthenticationMethods(MeaCard card)
    {
        return CardLookup.getAuthenticationMethods(card, ldeCards);
    }

    /**
     * A card found in the wallet has its listener registered in CallbackRegistry under the card
     * id, and is marked for deletion with no direct listener. Any other card goes through
     * deleteNotProvisionedCards with a wrapper listener, and a returned error is reported here.
     */
    public void provisionCard(@NonNull final MeaCard card, final MeaCardListener listener)
    {
        cardStore.setRegistrationId(card.getId());

        if (CardLookup.isCardInWallet(card, getCardStoreInstance()))
        {
            CallbackRegistry.getInstance().putCardListener(card.getId(), listener);
            markForDeletion2(card, null);

            return;
        }

        MeaError error = deleteNotProvisionedCards(Collections.singletonList(card), new MeaListener()
        {
            @Override
            public void onFailure(@NonNull MeaError error)
            {
                MeaCallbacks.notifyFailure(listener, error);
            }

            @Override
            public void onSuccess()
            {
                MeaCallbacks.notifyCardSuccess(listener, card);
            }
        });

        if (error != null)
        {
            MeaCallbacks.notifyFailure(listener, error);
        }
    }

    public void deleteAllCards(@Nullable final MeaListener listener)
    {
        new AsyncCallbackTask<Result2>().executeWithResult(new ValueHolder<Result2>()
        {
            @Override
            public Result2 getValue()
            {
                try
                {
                    // An empty result from getCards(true) ends the task at once with an empty
                    // Result2 and no error.
                    List<MeaCard> allCards = getCards(true);
                    if (allCards.isEmpty())
                    {
                        CardManager.getTag();

                        return new Result2();
                    }

                    // The card store is closed before the repository deletes the cards.
                    CardManager.getCardStore(CardManager.this).close();
                    CardManager.getRepository(CardManager.this).deleteCards(allCards, getCardStoreInstance());

                    // The inner listener reports to CallbackRegistry's global listener, not to the
                    // listener passed to deleteAllCards, which hears only the Result2 delivered
                    // through setValue.
                    MeaError deletionError = CardManager.delegateDeleteNotProvisioned(CardManager.this, allCards, new MeaListener()
                    {
                        @Override
                        public void onFailure(@NonNull MeaError error)
                        {
                            MeaCallbacks.notifyFailureOnMainThread(CallbackRegistry.getInstance().getListener(), error);

                        }

                        @Override
                        public void onSuccess()
                        {
                            try
                            {
                                List<MeaCard> cards = CardLookup.getCardsMarkedForDeletion(getLdeCards(CardManager.this), CardManager.getRepository(CardManager.this));
                                // If cards are still marked for deletion, deletion work is
                                // scheduled and the success notice is skipped.
                                if (cards != null && !cards.isEmpty())
                                {
                                    WorkScheduler.scheduleDeleteCards(CardManager.getContext(CardManager.this));

                                    return;
                                }

                                CardManager.getTag();
                                MeaCallbacks.notifySuccessOnMainThread(CallbackRegistry.getInstance().getListener());
                            }
                            catch (MeaInternalException e)
                            {
                                MeaCallbacks.notifyFailureOnMainThread(CallbackRegistry.getInstance().getListener(), ErrorMapper2.toMeaError(e));
                            }
                        }
                    });

                    if (deletionError != null)
                    {
                        return new Result2().setError(deletionError);
                    }

                    return null;
                }
                catch (MeaInternalException e)
                {
                    MtpLogger.logException(CardManager.getTag(), e);
                    return new Result2().setError(ErrorMapper2.toMeaError(e));
                }
                catch (InvalidInputException e)
                {
                    MtpLogger.logException(CardManager.getTag(), e);
                    return new Result2().setError(ErrorMapper2.toMeaError(e));
                }
                catch (MeaCardException e)
                {
                    MtpLogger.logException(CardManager.getTag(), e);
                    return new Result2().setError(ErrorMapper2.toMeaError(e));
                }
            }

            @Override
            public void setValue(Result2 result)
            {
                CardLookup.notifyListener(result, listener);
            }
        });
    }

    /**
     * The cards' ids go to the CardRequestHandler. Only on its success are the cards removed
     * locally and success reported. Local errors are logged and passed to reportError, and a
     * remote failure is logged with its code and message before the listener is notified.
     */
    private void cancelDigitizationAndDelete(final List<MeaCard> cards, final MeaListener listener)
    {
        Arrays.toString(cards.toArray());

        List<String> cardIds = CardLookup.getCardIds(cards);

        digitizationService.deleteCards(cardIds, new MeaListener()
        {
            @Override
            public void onSuccess()
            {
                try
                {
                    CardLookup.deleteCards(cards, CardManager.getLdeCards(CardManager.this), CardManager.getCardStore(CardManager.this).getWalletInfo());
                    MeaCallbacks.notifySuccess(listener);
                }
                catch (InvalidInputException | MeaInternalException | MeaCardException e)
                {
                    MtpLogger.logThrowable(getTag(), e, "cancelDigitizationAndDeleteInLde() failed.");
                    ErrorMapper2.reportError(e, listener);
                }
            }

            @Override
            public void onFailure(@NonNull MeaError error)
            {
                MtpLogger.logWithCode(getTag(), error.getCode(), error.getMessage());

                MeaCallbacks.notifyFailure((MeaCoreListener) listener, error);
            }
        });
    }

    /**
     * Reads cards from the digitization records, not from the live store; the flag is passed
     * through to CardLookup.getCards unchanged.
     */
    @NonNull
    public List<MeaCard> getCards(boolean cardsMarkedForDeletion) throws MeaInternalException
    {
        return CardLookup.getCards(this.ldeCards, cardsMarkedForDeletion);
    }

    public static void delegateRemoteTransaction(CardManager cardManager, MeaCard card, MeaRemotePaymentData remotePaymentData, MeaRemoteTransactionListener listener)
    {
        cardManager.processRemotePayment(card, remotePaymentData, listener);
    }

    /**
     * The listener may be null, so every report is guarded. The card is looked up again because
     * this also runs after replenishment. A card that fails canUseCard leads to
     * onAuthenticationRequired, not to a failure. A failed state refresh reports code 505, and the
     * payment itself runs in an AsyncCallbackTask.
     */
    private void processRemotePayment(@NonNull final MeaCard card, @NonNull final MeaRemotePaymentData paymentData, final MeaRemoteTransactionListener remoteTransactionListener)
    {
        final CardOperations cardManager = getCardStoreInstance().findCard(card.getId());
        if (cardManager == null)
        {
            if (remoteTransactionListener != null)
            {
                remoteTransactionListener.onRemoteFailed(card, new SdkError(1010));
            }

            return;
        }

        final BaseTransactionHandler transactionHandler = getCardStoreInstance().getSettings().getVerificationResult();
        if (!transactionHandler.canUseCard(cardManager))
        {
            if (remoteTransactionListener != null)
            {
                remoteTransactionListener.onAuthenticationRequired(card, paymentData);
            }

            return;
        }

        try
        {
            // Update card with latest state and fetch again latest
            cardManager.refreshCardState();
        }
        catch (MeaCardException e)
        {
            if (remoteTransactionListener != null)
            {
                remoteTransactionListener.onRemoteFailed(card, new SdkError(505));
            }

            return;
        }
        catch (MeaCryptoException e)
        {
            if (remoteTransactionListener != null)
            {
                remoteTransactionListener.onRemoteFailed(card, new SdkError(505));
            }

            return;
        }

        AsyncCallbackTask<Result2<DsrpTransactionOutcome>> asyncTask = new AsyncCallbackTask<>();

        asyncTask.executeWithResult(new ValueHolder<Result2<DsrpTransactionOutcome>>()
        {
            @Override
            public Result2<DsrpTransactionOutcome> getValue()
            {
                final DsrpTransactionOutcome remoteTransactionOutcome = cardManager.processRemotePayment(paymentData);

                return new Result2<DsrpTransactionOutcome>().setValue(remoteTransactionOutcome);
            }

            @Override
            public void setValue(Result2<DsrpTransactionOutcome> dsrpTransactionOutcomeResult)
            {
                // onFinish is called first, even when the result or the listener is null.
                transactionHandler.onFinish();

                if (dsrpTransactionOutcomeResult == null || remoteTransactionListener == null)
                {
                    return;
                }

                final DsrpTransactionOutcome remoteTransactionOutcome = dsrpTransactionOutcomeResult.getValue();
                if (remoteTransactionOutcome == null)
                {
                    remoteTransactionListener.onRemoteFailed(card, new SdkError(1105, "DSRP transaction outcome is null").setCardId(card.getId()));

                    return;
                }

                // Each outcome maps to a fixed code. For example, DECLINED reports 1108, and any
                // result not listed falls to the default code 1105.
                switch (remoteTransactionOutcome.getResult())
                {
                    case OK:
                        final MeaRemoteTransactionOutcome outcome = new MeaRemoteTransactionOutcome(remoteTransactionOutcome);
                        remoteTransactionListener.onRemoteCompleted(card, outcome);
                        break;
                    case ERROR_INCOMPATIBLE_PROFILE:
                        remoteTransactionListener.onRemoteFailed(card, new SdkError(1009));
                        break;
                    case INTERNAL_ERROR:
                        remoteTransactionListener.onRemoteFailed(card, new SdkError(501));
                        break;
                    case ERROR_WRONG_STATE:
                        remoteTransactionListener.onRemoteFailed(card, new SdkError(1002));
                        break;
                    case ERROR_INVALID_INPUT:
                        remoteTransactionListener.onRemoteFailed(card, new SdkError(505));
                        break;
                    case DECLINED:
                        remoteTransactionListener.onRemoteFailed(card, new SdkError(1108));
                        break;
                    default:
                        remoteTransactionListener.onRemoteFailed(card, new SdkError(1105));
                }
            }
        });
    }
}
