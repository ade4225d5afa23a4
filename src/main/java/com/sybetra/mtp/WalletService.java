package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Wallet-level service, also an ActionListener, exposing card lookup and card values,
 * configuration and storage access, payload decryption and session lifecycle calls such as
 * refresh, clearSession and close; findCard accepts and may return null.
 */
interface WalletService extends ActionListener {

    AdviceSource getNetworkProfile(PaymentNetwork paymentNetwork);

    CardStore getWalletInfo();

    String getCardValue(CardKind kind) throws MeaCardException;

    @Nullable
    CardOperations findCard(@Nullable String tokenUniqueReference);

    String getCardToken(CardKind kind);

    String decryptPayload(String payload) throws MeaInternalException;

    CmsDCallback getTokenStore();

    Config getConfig();

    void clearSession() throws MeaInternalException, MeaCardException;

    void setRegistrationId(String id);

    void refresh();

    LocalStore getLocalStore();

    void close();

    CvmAuthenticator getSettings();
}
