/*
 * Builds the wallet engine and its dependencies once, then exposes them to callers. The
 * constructor initializes a RemoteCommunicationManager with a certificate-pinned HTTP client,
 * creates a CardManager2 engine that uses that dispatcher, refreshes the engine, and only then
 * registers it with the composite provisioning listener. The getters return these objects, and
 * some of them are read through the engine's settings on each call. dispatch hands push
 * notification entries to the dispatcher.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.google.gson.Gson;

class CardEngineHost {

    @NonNull private final CardDatabase cardStore;
    @NonNull private final CryptoService clientConfig;
    @NonNull private final CryptoOperations networkConfig;
    @NonNull private final CardStateManager cardInfo;
    @NonNull private final RemoteCommunicationManager dispatcher;

    private WalletService engine;
    private CompositeProvisionListener listenerRegistry;

    public CardEngineHost(@NonNull final CdCvmTypeChooser cvmChooser,
            @NonNull final CardDatabase cardStore,
            @NonNull final TransactionCrypto crypto,
            @NonNull final CryptoService clientConfig,
            @NonNull final CryptoOperations networkConfig,
            @NonNull final CardStateManager cardInfo,
            @NonNull final TransactionLimitManager limitManager) throws ConfigurationException
    {
        this.cardStore = cardStore;
        this.clientConfig = clientConfig;
        this.networkConfig = networkConfig;
        this.cardInfo = cardInfo;

        // Both objects are created first because initialize takes the listener registry and the
        // engine takes the dispatcher.
        this.dispatcher = new RemoteCommunicationManager();
        this.listenerRegistry = new CompositeProvisionListener();

        this.dispatcher.initialize(clientConfig, createRemoteService(),
                listenerRegistry,
                new ManagementServiceAdapter(cardStore),
                new DeviceInfoProvider(cardStore, clientConfig),
                new SmallPrimeSet());

        CardEventBroadcaster cardEventBroadcaster = new CardEventBroadcaster(cardStore, cardInfo, cvmChooser);
        CardLimitFilter cardDecisionPolicy = new CardLimitFilter(5);

        // The dispatcher passed here has already been initialized above.
        this.engine = new CardManager2(cvmChooser, cardStore, clientConfig,
                crypto, dispatcher, cardEventBroadcaster,
                new AllowAllCredentialsPolicy(), false,
                limitManager, cardDecisionPolicy);

        // The engine is added to the registry only after refresh returns.
        this.engine.refresh();
        this.listenerRegistry.addListener(engine);
    }

    @NonNull
    private HttpRequestSender createRemoteService()
    {
        // The client gets a one-entry URL list, and the endpoint points to that same address.
        final ArrayList<String> remoteUrls = new ArrayList<>();
        remoteUrls.add("https://cms.provider.example");

        final RemoteEndpoint endpoint = new RemoteEndpoint(networkConfig, 0, "https://cms.provider.example");
        final JsonSerializer serializer = new JsonSerializer();

        return new CertificatePinnedHttpClient(remoteUrls, endpoint, serializer);
    }

    public WalletService getEngine() {
        return this.engine;
    }

    public CardStore getCardSession() {
        return this.engine.getWalletInfo();
    }

    @NonNull
    public CardStateManager getCardInfo() {
        return this.cardInfo;
    }

    @NonNull
    public BaseTransactionHandler getCredentialManager() {
        // Read through the engine's settings on every call, not stored in this object.
        return this.engine.getSettings().getVerificationResult();
    }

    @NonNull
    public CardDatabase getCardStore() {
        return this.cardStore;
    }

    @NonNull
    public CvmAuthenticator getCredentialStore() {
        return this.engine.getSettings();
    }

    @NonNull
    public CryptoService getClientConfig() {
        return this.clientConfig;
    }

    public void dispatch(final EncryptedResponse response, final Gson serverResponse) throws HttpRequestException
    {
        this.dispatcher.handlePushNotificationEntry(response, serverResponse);
    }
}
