/*
 * Session factory that always reports itself available and builds a ContactlessSession from the
 * arguments it receives.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class SupportedNetworkFactory implements CardSessionFactory {

    @Override
    public boolean isAvailable() {
        // Always true, so NetworkTransactionFactory never throws its unsupported-network error for
        // the network slot that holds this factory.
        return true;
    }

    @Nullable
    @Override
    public CardOperations createCardSession(final String cardId, final CardDecisionPolicy cardDecisionPolicy, final CardDatabase cardDatabase, final PaymentNetworkProvider paymentNetworkWrapper, final TransactionCrypto crypto,
            final CardDescriptionFactory cardDescriptionFactory, final AdviceSource adviceSource, final PaymentCallback paymentCallback,
            final LocalStore localStore, final boolean cardLevelPinMode, final BaseTransactionHandler transactionHandler,
            final CardKind cardVerificationMethod, final CredentialsScopeFilter credentialsScopeFilter, final boolean isSessionRunning) {
        // Arguments are forwarded in the order they arrive; the transaction handler and the
        // verification method come from the caller's CVM authenticator.
        return new ContactlessSession(cardId, cardDecisionPolicy, cardDatabase, paymentNetworkWrapper, crypto,
                cardDescriptionFactory, adviceSource, paymentCallback, localStore, cardLevelPinMode,
                transactionHandler, cardVerificationMethod, credentialsScopeFilter, isSessionRunning);
    }
}
