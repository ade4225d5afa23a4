/*
 * Answers the engine's credential questions for one card. A scope filter decides whether a scope's
 * UMD credentials need CVM, and a key check decides whether the next credential holds the keys
 * that the scope and validator require. hasValidCredentialsFor reads the next credential through
 * the inherited transactionContext, passes it to setCredentials, then checks which keys are
 * present for each scope. Every combination that is not matched returns false.
 */
package com.sybetra.mtp;

import com.sylatix.mchipengine.walletinterface.walletcallbacks.TransactionCredentialsManager;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionRange;

class TransactionCredentialsManagerImpl extends CredentialsGenerator
        implements TransactionCredentialsManager
{
    private static final String TAG = "c6";

    private CredentialsScopeFilter policy;

    public TransactionCredentialsManagerImpl(final CardSessionHandler numberOfTransactionCredentialsProvider,
            final TransactionCrypto crypto, final CardKind cardId, final CredentialsScopeFilter policy)
    {
        super(numberOfTransactionCredentialsProvider, crypto, cardId);

        this.policy = policy;
    }

    @Override
    public boolean areUmdCredentialsSubjectToCvmFor(final TransactionRange transactionValue,
            final CredentialsScope credentialsScope)
    {
        // The scope is converted by constant name, so both enums must share names. The result is
        // inverted: a scope the filter accepts means CVM is not required.
        final MeaCredentialsScope scope = MeaCredentialsScope.getCredentialsScope(credentialsScope.name());
        return !this.policy.acceptsScope(scope);
    }

    @Override
    public boolean hasValidCredentialsFor(final CredentialsScope scope)
    {
        // Either the prefetched credential or a freshly loaded one; null means no keys, so the
        // answer is false.
        final MobileCardData credential = this.transactionContext.getDataPackage();

        if (credential == null) {
            return false;
        }

        // The credential is handed on before the checks, even when the result later turns out
        // false.
        setCredentials(credential);

        switch (scope) {
            case CONTACTLESS: {
                final CardCvmModel cvmModel = this.transactionContext.evaluateCvm(PaymentContext.CONTACTLESS);

                // A CARD_LIKE model needs only the contactless MD session key, and the validator
                // is not consulted.
                if (cvmModel == CardCvmModel.CARD_LIKE) {
                    return isNotEmpty(credential.getSessionKeyContactlessMd());
                }

                // Validator values other than the two cases below fall through to break and give
                // false.
                switch (this.transactionContext.getCardholderValidator()) {
                    case MOBILE_PIN: {
                        // check if the MD session key and the UMD single use key are available
                        return isNotEmpty(credential.getSessionKeyContactlessMd())
                                && isNotEmpty(credential.getSukContactlessUmd());
                    }
                    case LOCALLY_VERIFIED_CDCVM: {
                        // check if the MD and UMD session keys are available
                        return isNotEmpty(credential.getSessionKeyContactlessMd())
                                && isNotEmpty(credential.getSessionKeyContactlessUmd());
                    }
                }
                break;
            }
            // DSRP checks only the validator and never the CVM model; it uses the remote payment
            // keys.
            case DSRP:
                switch (this.transactionContext.getCardholderValidator()) {
                    case MOBILE_PIN: {
                        // check if the MD session key and the UMD single use key are available
                        return isNotEmpty(credential.getSessionKeyRemotePaymentMd())
                                && isNotEmpty(credential.getSukRemotePaymentUmd());
                    }
                    case LOCALLY_VERIFIED_CDCVM: {
                        // check if the MD and UMD session keys are available
                        return isNotEmpty(credential.getSessionKeyRemotePaymentMd())
                                && isNotEmpty(credential.getSessionKeyRemotePaymentUmd());
                    }
                }
                break;
        }

        return false;
    }
}
