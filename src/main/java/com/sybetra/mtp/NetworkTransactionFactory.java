/*
 * Creates the session for one card by picking a per-network CardSessionFactory and passing it the
 * shared payment dependencies held here. createSession first hands the advice source to the
 * payment callback and then picks the factory for the card's network. This way the callback
 * already holds that advice when the session starts reporting outcomes. The CVM authenticator's
 * verification result is read on each call and passed both as the transaction handler and, through
 * getResult(), as the verification method value.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class NetworkTransactionFactory {

    private final CardDatabase cardDatabase;
    private final TransactionCrypto crypto;
    private final CardDescriptionFactory cardDescriptionFactory;
    private final CvmAuthenticator cvmAuthenticator;
    private LocalStore localStore;
    private CredentialsScopeFilter credentialsScopeFilter;
    private CardDecisionPolicy cardDecisionPolicy;
    private PaymentCallback paymentCallback;

    /**
     * There is one factory per network, and selectFactory uses a factory only if its isAvailable()
     * returns true. The Mastercard slot holds SupportedNetworkFactory, which always reports itself
     * available.
     */
    private CardSessionFactory amexFactory = new NullCardSessionFactory();
    private CardSessionFactory mastercardFactory = new SupportedNetworkFactory();
    private CardSessionFactory visaFactory = new NullCardFactory();

    public NetworkTransactionFactory(CardDatabase cardDatabase, CardDecisionPolicy cardDecisionPolicy, CardDescriptionFactory cardDescriptionFactory, CvmAuthenticator cvmAuthenticator, TransactionCrypto crypto, LocalStore localStore, CredentialsScopeFilter credentialsScopeFilter, PaymentCallback paymentCallback) {
        this.cardDatabase = cardDatabase;
        this.cardDecisionPolicy = cardDecisionPolicy;
        this.cardDescriptionFactory = cardDescriptionFactory;
        this.cvmAuthenticator = cvmAuthenticator;
        this.crypto = crypto;
        this.localStore = localStore;
        this.credentialsScopeFilter = credentialsScopeFilter;
        this.paymentCallback = paymentCallback;
    }

    @Nullable
    public CardOperations createSession(final String cardId, final PaymentNetworkProvider paymentNetworkWrapper, final AdviceSource adviceSource,
                                        final boolean cardLevelPinMode, final boolean isSessionRunning) {
        // This runs before selectFactory, so the callback's advice source is replaced even when
        // selectFactory then throws.
        paymentCallback.onResult(adviceSource);
        return selectFactory(paymentNetworkWrapper.getPaymentNetwork()).createCardSession(cardId, cardDecisionPolicy, cardDatabase, paymentNetworkWrapper,
                crypto, cardDescriptionFactory, adviceSource, paymentCallback, localStore, cardLevelPinMode, cvmAuthenticator.getVerificationResult(),
                cvmAuthenticator.getVerificationResult().getResult(), credentialsScopeFilter, isSessionRunning);
    }

    @NonNull
    private CardSessionFactory selectFactory(PaymentNetwork paymentNetwork) {
        // A null network throws NullPointerException from the switch. Networks other than the
        // three cases reach the final IllegalStateException, which createSession lets propagate.
        switch (paymentNetwork) {
            case MASTERCARD:
                if (mastercardFactory.isAvailable()) {
                    return mastercardFactory;
                }
                throw new IllegalStateException("MasterCard cards not supported by SDK");
            case AMEX:
                if (amexFactory.isAvailable()) {
                    return amexFactory;
                }
                throw new IllegalStateException("AMEX cards not supported by SDK");
            case VISA:
                if (visaFactory.isAvailable()) {
                    return visaFactory;
                }
                throw new IllegalStateException("Visa cards not supported by SDK");
        }
        throw new IllegalStateException("Payment network - " + paymentNetwork + " for payment card wrapper not supported by SDK.");
    }
}
