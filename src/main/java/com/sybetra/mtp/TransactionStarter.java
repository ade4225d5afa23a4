/*
 * Builds the card engine for a digitized card. It maps the card to its payment-network provider,
 * chooses an advice source and asks a NetworkTransactionFactory to make the session. That factory
 * is created once in the constructor from the wallet service and the given dependencies.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class TransactionStarter {

    private final WalletService walletService;
    private final boolean cardLevelPinMode;
    private final boolean isSessionRunning;

    /**
     * When this is non-null it serves every network; otherwise the wallet service's profile for
     * the card's network is used.
     */
    private AdviceSource adviceSource;

    private final NetworkTransactionFactory networkTransactionFactory;

    public TransactionStarter(final WalletService walletService,
                              final CardDecisionPolicy cardDecisionPolicy,
                              final CardDatabase cardDatabase,
                              final TransactionCrypto crypto,
                              final CardDescriptionFactory cardDescriptionFactory,
                              final boolean cardLevelPinMode,
                              final CredentialsScopeFilter credentialsScopeFilter,
                              final boolean isSessionRunning,
                              final PaymentCallback paymentCallback) {
        this.walletService = walletService;
        // The wallet service's settings fill the factory's CVM authenticator slot, and its local
        // store is passed on to each session.
        this.networkTransactionFactory = new NetworkTransactionFactory(cardDatabase, cardDecisionPolicy, cardDescriptionFactory,
                walletService.getSettings(), crypto, walletService.getLocalStore(), credentialsScopeFilter, paymentCallback);
        this.cardLevelPinMode = cardLevelPinMode;
        this.isSessionRunning = isSessionRunning;
    }

    @Nullable
    public CardOperations createCardEngine(@NonNull final String cardId, @NonNull final DigitizedCardInfo card) {
        final PaymentNetworkProvider paymentNetworkProvider = CardProfileMapper2.fromDigitizedCard(card);
        return networkTransactionFactory.createSession(cardId, paymentNetworkProvider, adviceSourceFor(paymentNetworkProvider.getPaymentNetwork()), cardLevelPinMode, isSessionRunning);
    }

    private AdviceSource adviceSourceFor(final PaymentNetwork paymentNetwork) {
        return adviceSource != null ? adviceSource : walletService.getNetworkProfile(paymentNetwork);
    }
}
