/*
 * CardSessionFactory that never creates a session: createCardSession ignores every argument and
 * returns null, and isAvailable reports false.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class NullCardFactory implements CardSessionFactory {

    public NullCardFactory() {
    }

    @Nullable
    @Override
    public CardOperations createCardSession(String cardId,
                                            CardDecisionPolicy filter,
                                            CardDatabase storage,
                                            PaymentNetworkProvider frontendCallback,
                                            TransactionCrypto preferredCard,
                                            CardDescriptionFactory cryptogramCallback,
                                            AdviceSource adviceSource,
                                            PaymentCallback pinProvider,
                                            LocalStore localStore,
                                            boolean preferenceEncryptionKey,
                                            BaseTransactionHandler preference,
                                            CardKind card,
                                            CredentialsScopeFilter scopeFilter,
                                            boolean credentials) {
        // Null for every card id, as the @Nullable contract allows; callers that do not check
        // isAvailable first must handle null.
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
