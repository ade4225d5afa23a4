/*
 * Contract for building a network-specific card session from collaborators that the caller
 * supplies. The caller creates the session through createCardSession, and isAvailable reports
 * whether this factory can be used.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Creates the card session of one payment network, when the SDK supports that network.
 */
interface CardSessionFactory {

    /**
     * Returns null when no session is created. Every collaborator, including the running-session
     * flag, comes from the caller.
     */
    @Nullable
    CardOperations createCardSession(String cardId, CardDecisionPolicy cardDecisionPolicy, CardDatabase cardDatabase,
                                     PaymentNetworkProvider paymentNetworkProvider, TransactionCrypto crypto,
                                     CardDescriptionFactory cardDescriptionFactory, AdviceSource adviceSource,
                                     PaymentCallback paymentCallback, LocalStore localStore, boolean cardLevelPinMode,
                                     BaseTransactionHandler transactionHandler, CardKind cardKind,
                                     CredentialsScopeFilter credentialsScopeFilter, boolean isSessionRunning);

    boolean isAvailable();
}
