/*
 * CardSessionFactory that reports itself as unavailable and returns null for every session
 * request, whatever the arguments.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class NullCardSessionFactory implements CardSessionFactory {

    /**
     * Every argument is ignored and the caller always receives null, so callers must be ready to
     * work without a session.
     */
    @Nullable
    @Override
    public CardOperations createCardSession(String cardId, CardDecisionPolicy cardDecisionPolicy, CardDatabase cardDatabase, PaymentNetworkProvider paymentNetworkProvider, TransactionCrypto transactionCrypto, CardDescriptionFactory cardDescriptionFactory, AdviceSource adviceSource, PaymentCallback paymentCallback, LocalStore localStore, boolean sessionValid, BaseTransactionHandler transactionHandler, CardKind cardKind, CredentialsScopeFilter scopeFilter, boolean supportsQpsPush) {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
