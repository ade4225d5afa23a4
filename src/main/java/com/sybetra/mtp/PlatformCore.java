package com.sybetra.mtp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

@SuppressLint("StaticFieldLeak")
class PlatformCore
{
    private static final String TAG = "y6";

    private static Context context;

    private static CardEngineHost services;

    private static CardDatabase lde;
    private static CdCvmTypeChooser cvmConfig;
    private static Gson cmsKey;

    private static TransactionLimitManager cardRegistry;
    private static PendingReplenishManager tokenActivator;
    private static CardStateManager tokenStore;
    private static CardRequestHandler transactionService;
    private static CardManager cardManager;

    /**
     * Only the runtime collaborators and the native crypto instance are cleared. context,
     * cvmConfig and cmsKey keep their values. Afterwards getLde() returns null, and
     * isEngineReady() and isPinSet() throw NotInitializedException.
     */
    private static void clearState()
    {
        PlatformCore.transactionService = null;
        PlatformCore.cardManager = null;
        PlatformCore.tokenStore = null;
        PlatformCore.services = null;
        PlatformCore.lde = null;
        PlatformCore.cardRegistry = null;
        PlatformCore.tokenActivator = null;

        CryptoServiceNativeImpl.clearInstance();
    }

    /**
     * Queues one replenishment per stored card in ACTIVE state, each passed as a single-element
     * array. A null or empty list queues nothing. tokenActivator must already be built when this
     * runs.
     */
    private static void activateActiveTokens()
    {
        try
        {
            List<TokenDigitizationResponse> ldeTokens = lde.listCards(false);

            if ((ldeTokens != null) && (ldeTokens.size() > 0))
            {
                for (TokenDigitizationResponse ldeToken : ldeTokens)
                {
                    if (MeaCardState.ACTIVE.equals(ldeToken.getCardState()))
                    {
                        PlatformCore.tokenActivator.queueReplenishmentForVerifiedCvm(new String[]{ldeToken.getTokenUniqueReference()});
                    }
                }
            }
        }
        catch(MeaInternalException e)
        {
            e.getMessage();
        }
    }

    /**
     * VERSION only ever moves up: a stored 431000 becomes 431150, while a stored value above
     * 431150 is left as is. VERSION_NAME is rewritten whenever it differs from "4.3.10", including
     * when it is empty or absent.
     */
    private static void migrateVersionPrefs()
    {
        int storedVersionCode = PreferencesManager.getInstance().getInt("VERSION");
        String storedVersionName = PreferencesManager.getInstance().getString("VERSION_NAME");

        if (storedVersionCode < PlatformCore.getVersionCode())
        {
            PreferencesManager.getInstance().putInt("VERSION", PlatformCore.getVersionCode());
        }

        if (!TextUtils.isEmpty(storedVersionName) && storedVersionName.equals("4.3.10"))
        {
            return;
        }

        PreferencesManager.getInstance().putString("VERSION_NAME", "4.3.10");
    }

    public static int getVersionCode()
    {
        // Must stay in step with the number at the end of getVersionName() and with
        // migrateVersionPrefs, which stores it.
        return 431150;
    }

    public static String getVersionName()
    {
        return "mtp-sample-gms-prod-4.3.10-431150";
    }

    public static String getTag()
    {
        return PlatformCore.TAG;
    }

    public static void reset()
    {
        PlatformCore.clearState();
    }

    public static CardRequestHandler getTransactionService()
    {
        return PlatformCore.transactionService;
    }

    public static CardDatabase getLde()
    {
        return PlatformCore.lde;
    }

    public static Context getContext()
    {
        return PlatformCore.context;
    }

    /**
     * Only valid after successful initialization. services is null before that and after reset.
     */
    @NonNull
    private CvmAuthenticator getCvmHandler()
    {
        return PlatformCore.services.getCredentialStore();
    }

    /**
     * Returns the database ready state of the local data engine.
     * @return boolean
     * @throws NotInitializedException if the engine is not initialized
     */
    public static boolean isEngineReady() throws NotInitializedException {
        if (PlatformCore.lde == null) {
            throw new NotInitializedException();
        }

        return PlatformCore.lde.isDatabaseReady();
    }

    /**
     * Always false.
     */
    public static boolean isDebugMode() {
        return false;
    }

    /**
     * Get internal card registry instance.
     *
     * @return the object holding card registry data
     */
    public TransactionLimitManager getCardRegistry() {
        return PlatformCore.cardRegistry;
    }

    /**
     * Check if wallet is ready to perform authentication.
     * Only applies to biometric CD CVM, otherwise false is returned.
     *
     * @return true if wallet is ready for authentication
     */
    public boolean isAuthenticationReady() {
        CdCvmStatus cvmStatus = PlatformCore.services.getCredentialManager();

        if (PlatformCore.cvmConfig.isBiometric()) {
            return cvmStatus.canUseCard(null);
        }

        return false;
    }

    /**
     * Returns whether SDK core is running in secure mode.
     * @return boolean
     */
    public boolean isSecureMode() {
        // Always false.
        return false;
    }

    /**
     * Check if PIN is set or needs to be set for the Wallet
     * @return true if Wallet PIN is set
     * @throws NotInitializedException if Digitization Engine is not initialized
     */
    public boolean isPinSet() throws NotInitializedException {
        if (PlatformCore.lde == null)
        {
            throw new NotInitializedException();
        }

        return (PlatformCore.lde.getLdePinState() == LdePinState.PIN_SET);
    }

    /**
     * Refresh current device unlock registration.
     */
    public void refreshDigitalKeys() {
        if (!PlatformCore.cvmConfig.isDeviceUnlock()) {
            return;
        }

        DeviceUnlockRegistry.register(PlatformCore.context);
    }

    /**
     * Request authentication for current CD CVM method type.
     *
     * @throws NotInitializedException the platform is not initialized
     */
    public void requestCardholderAuthentication() throws NotInitializedException {
        MeaAuthenticationListener listener = CallbackRegistry.getInstance().getAuthenticationListener();

        if (!SdkPreconditions.checkInitialized(listener)) {
            return;
        }

        CdCvmType cdCvmType = PlatformCore.cvmConfig.getCdCvmType();

        // A missing saved CVM type is reported to the listener as code 501 rather than thrown.
        if (cdCvmType == null) {
            MeaCallbacks.notifyFailure(listener,
                    new SdkError(501, "Failed to request cardholder authentication, saved CD CVM type is null"));
            return;
        }

        getCvmHandler().setCvmType(cdCvmType);
    }

    public void onAppBackground() {
    }

    /**
     * Request the SDK to sync cards with the server.
     * @throws NotInitializedException If framework is not initialized
     * @throws NotRegisteredException If the device is not registered
     * @throws MeaInternalException If a problem occurs when accessing the local data
     * @throws MeaCardException on card errors
     */
    public void syncCards() throws NotInitializedException, NotRegisteredException, MeaInternalException, MeaCardException {
        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException();
        }

        getCardManager().syncCards();
    }

    /**
     * Cancels initialized authentication process
     */
    public void cancelAuthentication() throws NotInitializedException {
        MeaAuthenticationListener listener = CallbackRegistry.getInstance().getAuthenticationListener();

        if (!SdkPreconditions.checkInitialized(listener)) {
            return;
        }

        // A handler that is available is reset and cancelled. Under device unlock it is only
        // reset. Any other case reports code 905 to the listener.
        if (getCvmHandler().isAvailable()) {
            getCvmHandler().reset();
            getCvmHandler().cancel();
        }
        else if (PlatformCore.cvmConfig.isDeviceUnlock()) {
            getCvmHandler().reset();
        }
        else {
            PlatformCore.handleWalletError("CDCVM type is not DeviceUnlock.",
                    905, listener);
        }
    }

    /**
     * Records a cardholder authentication by device unlock, so that a payment within the
     * authentication window counts as verified. Only the device-unlock CD CVM takes it; any other
     * type reports code 905 to the authentication listener.
     */
    public void authenticateWithDeviceUnlock() throws NotInitializedException {
        MeaAuthenticationListener listener = CallbackRegistry.getInstance().getAuthenticationListener();

        if (!SdkPreconditions.checkInitialized(listener)) {
            return;
        }

        if (!PlatformCore.cvmConfig.isDeviceUnlock()) {
            PlatformCore.handleWalletError("CDCVM type is not DeviceUnlock.", 905, listener);
            return;
        }

        AuthenticationState2.setLastAuthTime(System.currentTimeMillis());
        AuthenticationState2.resetTransactionCount();
    }

    public void resetCdCvmStatus() {
        services.getCredentialManager().onFinish();
    }

    public void onAppForeground() {
    }

    /**
     * Gets if Payment-while-locked configuration is enabled.
     * @return boolean if payment-while-locked is enabled
     */
    public boolean isPaymentsWhenLockedEnabled() {
        // Reads the same preference key that setPaymentsWhenLocked writes.
        return PreferencesManager.getInstance().getBoolean("ALLOW_PAYMENTS_WHEN_LOCKED");
    }

    /**
     * Returns current card policy configuration
     * @return Config, current card policy configuration
     */
    public Config getCardPolicy() {
        return PlatformCore.cardManager.getCardStoreInstance().getConfig();
    }

    /**
     * Returns the card of the current digitization session, or null if there is none.
     *
     * @return The current session card or null.
     *
     * @throws NotInitializedException the platform is not initialized
     * @throws NotRegisteredException the device is not registered
     */
    @Nullable
    public MeaCard getCurrentSessionCard() throws NotInitializedException, NotRegisteredException {
        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException();
        }

        // A new CardImpl is built on every call, so repeated calls never return the same instance.
        CardOperations cardActivationManager = getDigitalizationService().getCurrentSession();

        return ((cardActivationManager != null) ? new CardImpl(cardActivationManager.getCardId()) : null);
    }

    /**
     * Get the instance of DigitalizationService
     * @return instance of DigitalizationService
     */
    public CardStore getDigitalizationService() {
        return PlatformCore.services.getCardSession();
    }

    public CardStateManager getTokenStore() {
        return PlatformCore.services.getCardInfo();
    }

    /***
     * Get a list of cards.
     *
     * @return list of cards for the current device.
     * @throws NotInitializedException the platform is not initialized
     * @throws NotRegisteredException the device is not registered
     * @throws MeaInternalException if a problem occurs when accessing the local data
     */
    @NonNull
    public List<MeaCard> getCards() throws NotInitializedException, NotRegisteredException, MeaInternalException {
        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException();
        }

        return PlatformCore.cardManager.getCards(false);
    }

    public PendingReplenishManager getTokenActivator() {
        return PlatformCore.tokenActivator;
    }

    /**
     * The current Cardholder Verification Method preference.
     */
    public CdCvmTypeChooser getCvmConfig() throws NotInitializedException {
        if (PlatformCore.cvmConfig == null) throw new NotInitializedException();

        return PlatformCore.cvmConfig;
    }

    /**
     * The Android context provided during initialization.
     */
    public Context getAppContext() {
        return PlatformCore.context;
    }

    /**
     * Provides the card selected in the digitalization service.
     * @return the selected MeaCard or null if there is none.
     * @throws NotInitializedException if platform is not initialized.
     * @throws NotRegisteredException if the device is not registered
     */
    @Nullable
    public MeaCard getCardByToken() throws NotInitializedException, NotRegisteredException {
        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException();
        }

        String cardId = getDigitalizationService().getSelectedCardId();

        return ((cardId != null) ? new CardImpl(cardId) : null);
    }

    /**
     * Provides the card of the digitalization service's session id.
     * @return the matching MeaCard or null if there is none.
     * @throws NotInitializedException if platform is not initialized
     * @throws NotRegisteredException if the device is not registered
     */
    @Nullable
    public MeaCard getCardByReference() throws NotInitializedException, NotRegisteredException {
        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException();
        }

        // The session id is used as the card id of the returned card.
        String cardReference = getDigitalizationService().getSessionId();

        return ((cardReference != null) ? new CardImpl(cardReference) : null);
    }

    /**
     * The local data engine instance.
     */
    public CardDatabase getLdeInstance() {
        return PlatformCore.lde;
    }

    /**
     * Always 0.
     */
    public int getPendingCount() {
        return 0;
    }

    /**
     * Always 0.
     */
    public int getLastError() {
        return 0;
    }

    /**
     * The CardManager, wallet card data access interface.
     */
    public CardManager getCardManager() {
        return PlatformCore.cardManager;
    }

    private PlatformCore() {}

    /**
     * Initialize the platform and make it available.
     *
     * @param context A valid android context, should be an {@link android.app.Application} level instance.
     *
     * @see #create(Context)
     * @see #isCompatible(Context)
     */
    public static Result2<Integer> initialize(Context context) {
        return PlatformCore.initializeInternal(context);
    }

    /**
     * A synchronized method that does all the setup work for the SDK
     * @param context to create directory
     */
    private static synchronized Result2<Integer> initializeInternal(@NonNull Context context) {
        try {
            // The application context is stored rather than the argument, so an Activity passed in
            // is not held by the static field.
            PlatformCore.context = context.getApplicationContext();
            PlatformCore.cvmConfig = ProtocolConfigFactory.createProtocolConfig(context);

            int androidSdkValidation = SdkPreconditions.checkAndroidVersion(context, PlatformCore.cvmConfig);
            if (MeaErrorCode.isErrorCode(androidSdkValidation)) {
                return new Result2<Integer>().setError(new SdkError(androidSdkValidation));
            }

            FileStorage fileStorage = FileStorage.getInstance().initialize(PlatformCore.context);

            PreferencesManager.init(PlatformCore.context);

            LegacyDataCleaner.cleanLegacyStorage(PlatformCore.context, fileStorage);
            LegacyDataCleaner.migratePushTokens(PreferencesManager.getInstance());

            PlatformCore.cmsKey = JsonMapper.createCurrencyGson();

            PlatformCore.lde = CardRepository.create(PlatformCore.context, PlatformCore.cmsKey);

            if (LegacyDataCleaner.needsVersionReset()) {
                LegacyDataCleaner.migrateDatabase(PlatformCore.context, PlatformCore.lde, fileStorage);
            }

            PlatformCore.migrateVersionPrefs();

            // A failed CD CVM choice aborts before any manager or crypto service is built.
            CdCvmTypeChooser.ChooseCdCvmTypeResult cdCvmTypeResult =
                    PlatformCore.cvmConfig.chooseCdCvmType(PlatformCore.lde.isDatabaseReady());

            if (!cdCvmTypeResult.isSuccess()) {
                return new Result2<Integer>().setError(cdCvmTypeResult.getError());
            }

            PlatformCore.tokenActivator = new PendingReplenishManager(PlatformCore.context, PlatformCore.cvmConfig, PlatformCore.lde);

            PlatformCore.cardRegistry = new TransactionLimitManager(PlatformCore.lde);
            PlatformCore.tokenStore = new CardStateManager(PlatformCore.lde);

            TransactionCrypto systemCrypto = CryptoServiceProvider.getTransactionCrypto(PlatformCore.context);
            CryptoService appCrypto = CryptoServiceProvider.getCryptoStore(PlatformCore.context);
            CryptoOperations secureStorageCrypto = CryptoServiceProvider.getSecureCryptoKeys(PlatformCore.context);

            PlatformCore.services = new CardEngineHost(PlatformCore.cvmConfig,
                    PlatformCore.lde,
                    systemCrypto,
                    appCrypto,
                    secureStorageCrypto,
                    PlatformCore.tokenStore,
                    PlatformCore.cardRegistry);

            PlatformCore.transactionService = new CardRequestHandler(PlatformCore.lde, secureStorageCrypto, PlatformCore.cmsKey, PlatformCore.tokenActivator);
            WalletService credentialManager = services.getEngine();
            PlatformCore.cardManager = new CardManager(PlatformCore.lde, credentialManager, PlatformCore.tokenStore, PlatformCore.transactionService, context);

            // Runs after tokenActivator and lde exist, because it uses both.
            PlatformCore.activateActiveTokens();

            // Cards flagged for deletion in an earlier run are handed to background work rather
            // than deleted during initialization.
            if (PlatformCore.cardManager.hasCardMarkedForDeletion()) {
                WorkScheduler.scheduleDeleteCards(context);
            }

            // Runs last so that a failure in any earlier step leaves push token work unscheduled.
            PlatformCore.migratePushToken(context);
        } catch (InvalidInputException | IOException | ConfigurationException | MeaCryptoException | RuntimeException
                | MeaInternalException e) {
            // RuntimeException is caught together with the checked failures, so an unchecked error
            // during setup becomes a Result2 error instead of propagating.
            return new Result2<Integer>().setError(ErrorMapper2.toMeaError(e));
        }

        // A Result2 with no error set is the success value.
        return new Result2<>();
    }

    /**
     * Initialize the platform and make it available.
     *
     * @param context A valid android context, should be an {@link android.app.Application} level instance.
     *
     * @throws InitializationFailedException if the runtime environment checks or the initialization failed.
     * @see #isCompatible(Context)
     */
    public static PlatformCore create(Context context) throws InitializationFailedException {
        LogUtils.initialize(context);
        PreferencesManager.init(context);

        int validationStatus = SdkPreconditions.validateEnvironment(null);

        if (MeaErrorCode.isErrorCode(validationStatus)) {
            throw new InitializationFailedException(validationStatus, "Generic checks failed.");
        }

        Result2<Integer> initializationResult = initializeInternal(context);

        if (!initializationResult.hasError()) {
            return new PlatformCore();
        }

        PlatformCore.clearState();
        MeaError initCoreError = initializationResult.getError();

        if (initCoreError == null) {
            throw new InitializationFailedException(501, "Error in initialization result is null.");
        }

        throw new InitializationFailedException(initCoreError.getCode(), initCoreError.getMessage());
    }

    /**
     * Perform runtime environment compatibility checks.
     *
     * @param context A valid android context.
     * @return true if the SDK should work in this android environment.
     *
     * @see #create(Context)
     * @see #initialize(Context)
     */
    public static boolean isCompatible(Context context) {
        return SdkPreconditions.checkHceServiceRegistered(context, null);
    }

    /**
     * Nothing is scheduled unless a provided token is stored. An update is scheduled only when
     * that token is non-empty and differs from the last successfully updated one. For example,
     * provided "t2" with last successful "t1" schedules an update, while "t1" with "t1" does
     * nothing.
     */
    private static void migratePushToken(Context context)
    {
        if (!PreferencesManager.getInstance().contains("LAST_PROVIDED_PUSH_SERVICE_TOKEN")) {
            return;
        }

        String lastPushToken = PreferencesManager.getInstance().getString("LAST_PROVIDED_PUSH_SERVICE_TOKEN");
        String lastSuccessfulUpdateToken = PreferencesManager.getInstance().getString("LAST_SUCCESSFULLY_UPDATED_PUSH_SERVICE_TOKEN");

        if ((!TextUtils.isEmpty(lastPushToken)) && (!lastPushToken.equals(lastSuccessfulUpdateToken))) {
            WorkScheduler.scheduleUpdatePushToken(context);
        }
    }

    public static void reportWalletError(String errorMessage, int errorCode, @Nullable MeaCoreListener listener)
    {
        PlatformCore.handleWalletError(errorMessage, errorCode, listener);
    }

    /**
     * Asynchronous initialisation method
     *
     * @param context the activity context
     * @param listener MeaListener instance
     */
    public static void initializeAsync(final Context context, @Nullable MeaListener listener) {
        LogUtils.initialize(context);
        PreferencesManager.init(context);

        int errorCode = SdkPreconditions.validateEnvironment(listener);
        if (MeaErrorCode.isErrorCode(errorCode)) {
            return;
        }

        new AsyncCallbackTask<Result2>().executeWithResult(new ValueHolder<Result2>() {
            @Override
            public Result2 getValue() {
                try {
                    MeaTokenPlatform.acquireInitLock();

                    try {
                        // An existing platform ends the task as a success without re-initializing.
                        // A NotInitializedException here means no platform is set yet, and the
                        // code falls through to initialize.
                        if (MeaTokenPlatform.getPlatform() != null) {
                            PlatformCore.getTag();
                            return new Result2();
                        }
                    } catch (NotInitializedException e) {
                        PlatformCore.getTag();
                    }

                    Result2<Integer> initializationResult = initialize(context);

                    if (! initializationResult.hasError()) {
                        MeaTokenPlatform.setPlatform(new PlatformCore());
                    }

                    return initializationResult;
                } finally {
                    MeaTokenPlatform.releaseInitLock();
                }
            }

            @Override
            public void setValue(Result2 result) {
                if (!result.hasError()) {
                    if (listener != null) {
                        listener.onSuccess();
                    }

                    return;
                }

                // A failed asynchronous initialization drops the partially built state before the
                // failure reaches the listener. A null listener still gets this reset.
                reset();
                MeaCallbacks.notifyFailure((MeaCoreListener) listener, (MeaError) result.getError());
            }
        });
    }

    /**
     * Initializes card digitization using the provided `MeaInitializeDigitizationParameters`
     * @param context android context
     * @param params initialization parameters
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public void initializeDigitization(final Context context,
                                       final MeaInitializeDigitizationParameters params,
                                       @Nullable final MeaInitializeDigitizationListener listener)
            throws NotInitializedException {
        // Checks run in this order and the first one that fails ends the call. For VISA with no
        // usable device key set, digitization continues only in the success callback of the key
        // exchange. Null params and other networks go straight to the transaction service.
        if (!SdkPreconditions.checkNotDebuggable(listener)
            || !SdkPreconditions.checkInitialized(listener)
            || !SdkPreconditions.checkNetworkConnected(context, listener)
            || !SdkPreconditions.checkSdkReady(context, listener)) {
            return;
        }

        // Visa needs a device key exchange first when no usable device key set is stored
        if ((params != null) && (params.getPaymentNetwork() == PaymentNetwork.VISA)) {
            DeviceKeySet deviceKeySet;

            try {
                deviceKeySet = PlatformCore.lde.getDeviceSettings().getDeviceKeySet();
            } catch (MeaInternalException e) {
                MtpLogger.logException(PlatformCore.TAG, e);
                ErrorMapper2.reportError(e, listener);
                return;
            }

            // A null key set and a key set with an empty device state are both treated as unusable
            // and trigger the key exchange.
            if (deviceKeySet == null || deviceKeySet.getPublicEncryptionKey().isEmpty()) {
                // The exchange passes null for both the session id and the PAN.
                PlatformCore.transactionService.changeCvm(null,
                        DeviceCapabilities.getDeviceInfo(PlatformCore.context),
                        cvmConfig.getCvmMethod(),
                        null,
                        new MeaListener() {
                    @Override
                    public void onSuccess() {
                        PlatformCore.getTag();

                        // The service is looked up when the callback fires rather than captured
                        // now. After a reset in between, the lookup returns null.
                        PlatformCore.getTransactionService().initializeDigitization(params, listener);
                    }

                    @Override
                    public void onFailure(@NonNull MeaError error) {
                        // The error code from the key exchange is passed on unchanged; only the
                        // message gets the prefix.
                        PlatformCore.reportWalletError("Visa device key exchange failed. " + error.getMessage(),
                                error.getCode(), listener);
                    }
                });

                return;
            }
        }

        transactionService.initializeDigitization(params, listener);
    }

    /**
     * Refresh cards
     */
    public void refreshCards(@Nullable MeaListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkInitialized(listener)) {
            return;
        }

        PlatformCore.cardManager.deleteAllCards(listener);
    }

    /**
     * Starts card digitization.
     * @param context android context
     * @param sessionId session identifier
     * @param pan PAN
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public void startDigitization(final Context context,
                                  @Nullable final String sessionId,
                                  @Nullable final String pan,
                                  @Nullable final MeaListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkNotDebuggable(listener)
                || !SdkPreconditions.checkInitialized(listener)
                || !SdkPreconditions.checkNetworkConnected(context, listener)) {
            return;
        }

        transactionService.changeCvm(sessionId,
                DeviceCapabilities.getDeviceInfo(context),
                cvmConfig.getCvmMethod(),
                pan, listener);
    }

    /**
     * Complete digitization of card by provided data
     * @param context needed for getting application context
     * @param sessionId Server generated card identifier.
     * @param otp code for authentication
     * @param tacAcceptedTimestamp card terms and conditions acceptance timestamp
     * @param eligibilityReceipt for payment instrument validation
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public void completeDigitization(@NonNull final Context context,
                                     @NonNull final String sessionId,
                                     @Nullable final String otp,
                                     long tacAcceptedTimestamp,
                                     @Nullable final String eligibilityReceipt,
                                     @Nullable final MeaCompleteDigitizationListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkNotDebuggable(listener)
                || !SdkPreconditions.checkInitialized(listener)
                || !SdkPreconditions.checkNetworkConnected(context, listener)
                || !SdkPreconditions.checkSdkReady(context, listener)) {
            return;
        }

        // The timestamp is turned into an ISO 8601 string and validated. A value that fails
        // validation is reported with code 505 and the call stops.
        String convertedDateString = DateUtils2.formatIso8601Date(tacAcceptedTimestamp);

        if (!DateUtils2.isValidIsoTimestamp(convertedDateString)) {
            MeaCallbacks.notifyFailure(listener, new SdkError(505,
                    "Passed 'tacAcceptedTimestamp' parameter is not valid!"));
            return;
        }

        transactionService.completeDigitization(sessionId, otp, convertedDateString, eligibilityReceipt, listener);
    }

    /**
     * Parses a transaction message
     * @param message the transaction message
     */
    public MeaTransactionMessage getTransactionMessage(final String message){
        return PlatformCore.transactionService.getTransactionMessage(message);
    }

    /**
     * Returns the wallet card by a given card ID.
     * @param cardId - the cardId to search for.
     * @return the wallet card with matching cardId or NULL if not found.
     * @throws NotInitializedException the platform is not initialized
     * @throws NotRegisteredException the device is not registered
     * @throws InvalidInputException if the argument is null or empty
     */
    @Nullable
    public MeaCard getCardById(String cardId) throws NotInitializedException, NotRegisteredException, InvalidInputException {
        // Input is validated before the initialization check, so an empty id throws
        // InvalidInputException even when the platform is not initialized.
        if (TextUtils.isEmpty(cardId)) {
            throw new InvalidInputException("Card ID is null or empty.");
        }

        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException(cardId);
        }

        return PlatformCore.cardManager.getCardByCardId(cardId);
    }

    /**
     * Register the card.
     * @param context android context
     * @param requestorId requestorId used for validation
     * @param eligibilityReceipt receipt id used when querying for token state
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public synchronized void registerCard(@NonNull final Context context,
                                          @Nullable final String requestorId,
                                          @NonNull final String eligibilityReceipt,
                                          @Nullable final MeaListener listener)
            throws NotInitializedException
    {
        // Throws NotInitializedException before any listener callback when lde is null.
        if (PlatformCore.isEngineReady()) {
            MeaCallbacks.notifyFailure((MeaCoreListener) listener, (MeaError) new SdkError(504));
            return;
        }

        if (!SdkPreconditions.checkNotDebuggable(listener) ||
                !SdkPreconditions.checkNetworkConnected(context, listener) ||
                !SdkPreconditions.checkSdkReady(context, listener)) {
            return;
        }

        // A null CVM method ends the call with no further callback from this method.
        CvmMethod cvmMethod = getCvmHandler().selectMethod(listener);

        if (cvmMethod == null) {
            return;
        }

        DeviceInfo deviceInfo = DeviceCapabilities.getDeviceInfo(context);
        transactionService.registerCard(requestorId, deviceInfo, eligibilityReceipt, cvmMethod, listener);
    }

    /**
     * Requests card transaction history.
     *
     * @param eligibilityReceipt receipt id used when querying for token state
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public void getCardTransactionHistory(String eligibilityReceipt, MeaGetCardTransactionHistoryListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkInitialized(listener)) {
            return;
        }

        transactionService.getCardTransactionHistory(eligibilityReceipt, listener);
    }

    /**
     * Request additional card authentication.
     *
     * @param context android context
     * @param requestorId requestorId used for validation
     * @param eligibilityReceipt receipt id used when querying for token state
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public void requestAdditionalAuthentication(Context context,
                                                String requestorId,
                                                String eligibilityReceipt,
                                                @Nullable final MeaListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkNotDebuggable(listener)
                || !SdkPreconditions.checkInitialized(listener)
                || !SdkPreconditions.checkNetworkConnected(context, listener)) {
            return;
        }

        transactionService.requestAdditionalAuthentication(requestorId, eligibilityReceipt, listener);
    }

    /**
     * Complete additional authentication.
     *
     * @param context android context
     * @param eligibilityReceipt receipt id used when querying for token state
     * @param additionalAuthenticationCode the authentication code
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public void completeAuthentication(Context context,
                                       String eligibilityReceipt,
                                       String additionalAuthenticationCode,
                                       @Nullable MeaCompleteAuthenticationListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkNotDebuggable(listener)
                || !SdkPreconditions.checkInitialized(listener)
                || !SdkPreconditions.checkNetworkConnected(context, listener)) {
            return;
        }

        transactionService.completeAuthentication(eligibilityReceipt,
                additionalAuthenticationCode, listener);
    }

    /**
     * Provides an instance of card by eligibilityReceipt.
     * @param eligibilityReceipt to search for.
     * @return MeaCard with match eligibilityReceipt or NULL if no card matches.
     * @throws NotInitializedException the platform is not initialized
     * @throws NotRegisteredException the device is not registered
     * @throws InvalidInputException if the argument is empty
     */
    @Nullable
    public MeaCard getCardByEligibilityReceipt(@NonNull String eligibilityReceipt) throws NotInitializedException, NotRegisteredException, InvalidInputException {
        // Null is not accepted: isEmpty() on null throws NullPointerException.
        if (eligibilityReceipt.isEmpty()) {
            throw new InvalidInputException("EligibilityReceipt is empty.");
        }

        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException(null, eligibilityReceipt);
        }

        return PlatformCore.cardManager.getCardByEligibilityReceipt(eligibilityReceipt);
    }

    /**
     * Get an asset for the given eligibilityReceipt.
     *
     * @param context android context
     * @param eligibilityReceipt receipt id used when querying for token state
     * @param listener a non-null callback
     * @throws NotInitializedException the platform is not initialized
     */
    public void getAsset(Context context, String eligibilityReceipt, @Nullable MeaGetAssetListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkNotDebuggable(listener)
                || !SdkPreconditions.checkInitialized(listener)
                || !SdkPreconditions.checkNetworkConnected(context, listener)) {
            return;
        }

        transactionService.getAsset(eligibilityReceipt, listener);
    }

    /**
     * Unregister a transaction broadcast receiver
     */
    public static void unregisterTransactionReceiver(Context context, MeaTransactionReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void unregisterPinReceiver(Context context, MeaPinRequestReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Shutdown runs under the same init lock as initializeAsync, so it cannot interleave with an
     * initialization. Scheduled work is cancelled first, so no queued job runs against a database
     * that is about to close. Then the database is closed, the native folder and preferences are
     * removed, and the static state is cleared. getLde() must be non-null here, so shutdown is
     * only valid on an initialized platform. If no exception escapes, the result is always a
     * success.
     */
    public void shutdown(@Nullable final MeaListener listener)
    {
        new AsyncCallbackTask<Result2>().executeWithResult(new ValueHolder<Result2>()
        {
            @Override
            public Result2 getValue()
            {
                PlatformCore.getTag();

                try {
                    MeaTokenPlatform.acquireInitLock();

                    WorkScheduler.cancelAllWork(PlatformCore.getContext());

                    // Clean up data
                    PlatformCore.getLde().close();
                    FileStorage.getInstance().deleteFolder("mtp_native");
                    // Preferences are re-initialized with the stored application context before
                    // being cleared. reset() does not clear that context.
                    PreferencesManager.init(PlatformCore.getContext());
                    PreferencesManager.getInstance().clear();

                    // Reset SDK to uninitialized state
                    PlatformCore.reset();

                    return new Result2();
                } finally {
                    MeaTokenPlatform.releaseInitLock();
                }
            }

            @Override
            public void setValue(Result2 result)
            {
                PlatformCore.getTag();

                new MeaCallbacks().dispatchResult(result, listener);
            }
        });
    }

    private static void handleWalletError(String errorMessage, int errorCode, @Nullable MeaCoreListener listener) {
        MtpLogger.logWithCode(TAG, errorCode, "handleWalletError(message = %s)", errorMessage);

        MeaCallbacks.notifyFailure(listener, new SdkError(errorCode, errorMessage));
    }

    /**
     * Runs the PIN task asynchronously.
     * @param pin the PIN request
     */
    public void runPinTask(TaskPin.PinRequest pin) {
        pin.toString();

        new TaskPin(PlatformCore.services, pin).execute();
    }

    /**
     * Sets the registered listener and calls the card manager with no listener
     * @throws NotInitializedException the platform is not initialized
     */
    public void unregisterEvents(@Nullable MeaListener listener) throws NotInitializedException {
        if (!SdkPreconditions.checkInitialized(listener)) {
            return;
        }

        if (!SdkPreconditions.checkNetworkConnected(PlatformCore.context, listener)) {
            return;
        }

        CallbackRegistry.getInstance().setListener(listener);

        PlatformCore.cardManager.deleteAllCards((MeaListener) null);
    }

    /**
     * Prompts the user to assign this application as the default payment service.
     * @param activity the calling activity
     * @param requestCode request code for the activity result
     */
    public static void requestDefaultNfcApp(Activity activity, int requestCode) {
        // Does nothing when the activity is null or the device lacks NFC HCE. The extras are the
        // category and component keys used by Android's default-payment-service prompt. The user's
        // choice comes back through onActivityResult with requestCode.
        if ((activity != null) && DeviceCapabilities.hasNfcHce(activity)) {
            String serviceCanonicalName = MeaHceService.class.getCanonicalName();

            if (serviceCanonicalName != null) {
                Intent intent = new Intent("android.nfc.cardemulation.action.ACTION_CHANGE_DEFAULT");

                intent.putExtra("category", "payment");
                intent.putExtra("component", new ComponentName(activity.getApplicationContext(), serviceCanonicalName));

                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Applies the Wallet PIN
     * @param walletPin MEA Wallet PIN
     * @param listener a non-null listener instance is required
     */
    public void setWalletPin(String walletPin, @Nullable SybeTraPinAuthenticationListener listener) {
        // Checks run in order: an empty PIN gives code 505, and a CVM type other than wallet PIN
        // gives code 905.
        if (TextUtils.isEmpty(walletPin)) {
            PlatformCore.handleWalletError("Empty PIN.", 505, listener);
            return;
        }

        if (!CdCvmType.MOBILE_PIN_WALLET.equals(PlatformCore.cvmConfig.getCdCvmType())) {
            PlatformCore.handleWalletError("CVM type is not Wallet PIN.",
                    905,
                    listener);
            return;
        }

        try {
            if (!isPinSet()) {
                MeaCallbacks.notifyFailure(listener, new SdkError(911));
                return;
            }

            getCvmHandler().setInput(walletPin);

            if (listener != null) {
                listener.onPinSet();
            }
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyFailure(listener, new SdkError(101));
        } catch (MeaCryptoException e) {
            MeaCallbacks.notifyFailure(listener, ErrorMapper2.toMeaError(e));
        }
    }

    /**
     * Applies the Card PIN
     * @param card - the MEA card
     * @param cardPin MEA Card PIN
     * @param listener a non-null listener instance is required
     */
    public void setCardPin(@NonNull MeaCard card,
                           String cardPin,
                           @Nullable MeaCardPinAuthenticationListener listener) {
        if (TextUtils.isEmpty(cardPin)) {
            PlatformCore.handleWalletError("Empty PIN.", 505, listener);
            return;
        }

        if (!CdCvmType.MOBILE_PIN_CARD.equals(PlatformCore.cvmConfig.getCdCvmType())) {
            PlatformCore.handleWalletError("CVM type is not Card PIN.",
                    905, listener);
            return;
        }

        try {
            // The card must already have a PIN; otherwise code 1012 is reported and no
            // authentication is attempted.
            if (card.isPinSet() == false) {
                MeaCallbacks.notifyFailure(listener, new SdkError(1012));
                return;
            }

            getCvmHandler().verify(card.getId(), cardPin);

            if (listener != null) {
                listener.onPinSet(card);
            }
        } catch (MeaCheckedException e) {
            MeaCallbacks.notifyFailure(listener, e.getMeaError());
        } catch (MeaCryptoException e) {
            MeaCallbacks.notifyFailure(listener, ErrorMapper2.toMeaError(e));
        }
    }

    /**
     * Start authentication process using biometrics.
     * Implementation depends on the android api.
     * @param fragmentManager created from Activity or Fragment context
     * @param listener callback for the authentication result
     */
    public void authenticateBiometric(FragmentManager fragmentManager, @Nullable final MeaListener listener) {
        // The fragment manager must be non-null even on API 28 and later, where the branch below
        // does not use it.
        if (fragmentManager == null) {
            PlatformCore.handleWalletError("Empty fragment manager.", 505, listener);
            return;
        }

        if (!PlatformCore.cvmConfig.isFingerprintFragment()) {
            PlatformCore.handleWalletError("CDCVM type is not Biometric.",
                    905, listener);
            return;
        }

        // From Android P onward, authentication uses the stored application context; older
        // versions use the fragment manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getCvmHandler().authenticateWithBiometric(PlatformCore.context, listener);
        }
        else {
            getCvmHandler().authenticate(fragmentManager, listener);
        }
    }

    /**
     * Method to get application instance ID.
     *
     * @param listener A callback instance to receive the payment app instance ID
     */
    public void getPaymentAppInstanceId(@Nullable final MeaGetPaymentAppInstanceIdListener listener) {
        if (!SdkPreconditions.checkNotDebuggable(listener)) {
            return;
        }

        // The work runs even with a null listener; the result is then discarded.
        new AsyncCallbackTask<Result2<String>>().executeWithResult(new ValueHolder<Result2<String>>() {
            @Override
            public Result2<String> getValue() {
                try {
                    // The instance id is the key stored in the local data engine. A null engine
                    // becomes an error result rather than an exception.
                    String ldeToken = PlatformCore.getLdeToken(PlatformCore.getLde());

                    return new Result2<String>().setValue(ldeToken);
                } catch (MeaInternalException e) {
                    return new Result2<String>().setError(ErrorMapper2.toMeaError(e));
                }
            }

            @Override
            public void setValue(Result2<String> result) {
                if (listener == null) {
                    return;
                }

                if (result.hasError()) {
                    MeaCallbacks.notifyFailure(listener, result.getError());
                    return;
                }

                String appInstanceId = result.getValue();

                listener.onSuccess(appInstanceId);
            }
        });
    }

    /**
     * Get local data engine token
     * @param lde local data engine instance token is retrieved from
     * @return LDE token
     * @throws MeaInternalException local data engine is not initialized
     */
    public static String getLdeToken(CardDatabase lde) throws MeaInternalException {
        // A null engine is reported as MeaInternalException, so callers get a checked error
        // instead of a NullPointerException.
        if (lde == null) {
            throw new MeaInternalException("LDE is not initialized.");
        }

        return lde.getStoredKey();
    }

    /**
     * Open Android device NFC menu settings
     * @param activity the activity from which we open Settings
     */
    public static void openNfcSettings(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);

        activity.startActivity(intent);
    }

    /**
     * Payment is allowed/prohibited while the device is locked using this method.
     * @param allowed if payment is allowed
     */
    public void setPaymentsWhenLocked(boolean allowed) {
        PreferencesManager.getInstance().putBoolean("ALLOW_PAYMENTS_WHEN_LOCKED", allowed);
    }

    /**
     * Register broadcast receiver for payment events
     * @param context Android context
     * @param receiver a BroadcastReceiver instance
     */
    public static void registerTransactionReceiver(Context context, MeaTransactionReceiver receiver)
    {
        // Registers for local broadcasts only, so just these four in-app actions reach the
        // receiver. Unregister through the same LocalBroadcastManager.
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.sybetra.mtp.intent.ON_TRANSACTION_STARTED_MESSAGE");
        filter.addAction("com.sybetra.mtp.intent.ON_TRANSACTION_SUBMITTED_MESSAGE");
        filter.addAction("com.sybetra.mtp.intent.ON_TRANSACTION_FAILURE_MESSAGE");
        filter.addAction("com.sybetra.mtp.intent.ON_AUTHENTICATION_REQUIRED_MESSAGE");

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Register broadcast receiver for wallet and card PIN reset events
     * @param context Android context
     * @param receiver a BroadcastReceiver instance
     */
    public static void registerPinReceiver(Context context, MeaPinRequestReceiver receiver)
    {
        // Covers both PIN reset requests; the receiver has to tell wallet from card by the action.
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.sybetra.mtp.intent.ON_WALLET_PIN_RESET_REQUEST");
        filter.addAction("com.sybetra.mtp.intent.ON_CARD_PIN_RESET_REQUEST");

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static String getProductType()
    {
        return "CARD_LIKE";
    }

    public static String getBuildType()
    {
        return "release";
    }

    /**
     * Process push message data received separately by the client application.
     * @param data received in push message
     * @throws NotInitializedException the platform is not initialized
     * @throws NotRegisteredException the device is not registered
     * @throws MeaInternalException database reading error
     * @throws MeaCardException on card errors
     * @throws HttpRequestException on HTTP errors
     */
    public void processPushMessage(Map<String,String> data) throws NotInitializedException,
            NotRegisteredException, MeaInternalException, InvalidInputException, MeaCardException,
            HttpRequestException {
        // Payload keys are checked in a fixed order: "mea_data", then "mea_token_status", then
        // "mea_key_status". Only the first key present is handled and the rest are ignored. A map
        // with none of them does nothing.
        if (!SdkPreconditions.checkInitialized((MeaCoreListener) null)) {
            throw new NotRegisteredException();
        }

        if (data.containsKey("mea_data")) {
            EncryptedResponse response = EncryptedResponse.parse(data.get("mea_data"), PlatformCore.cmsKey);

            // An unparseable encrypted payload is logged with code 501 and dropped without an
            // exception.
            if (response == null) {
                MtpLogger.logWithCode(PlatformCore.TAG, 501, "processPushMessage(): CmsDPushNotification is null.");
                return;
            }

            // Ignore push notifications that do not match the stored key set
            if (!CardRequestHandler.hasMatchingKeyset(PlatformCore.lde, response)) {
                return;
            }

            PlatformCore.services.dispatch(response, PlatformCore.cmsKey);
            return;
        }

        if (data.containsKey("mea_token_status")) {
            String mea_token_status = data.get("mea_token_status");
            PushNotifyTokenUpdated notifyToken = transactionService.getPushNotifyToken(mea_token_status);

            if (notifyToken == null) {
                return;
            }

            notifyToken.toString();

            String tokenUniqueReference = notifyToken.getTokenUniqueReference();

            // update token status in runtime
            tokenStore.onTokenStatusUpdated(tokenUniqueReference, notifyToken.getStatus(), services.getEngine());

            // update token status in storage
            PlatformCore.cardManager.updateTokenData2(tokenUniqueReference, notifyToken.getProductConfig(), notifyToken.getTokenInfo());

            // A replenishment is scheduled only for a token that became ACTIVE. The status is
            // applied to the runtime engine first and then persisted. The key-status branch below
            // schedules with the flag set to true instead of false.
            if (notifyToken.getStatus() == PushNotifyTokenUpdated.TokenStatus.ACTIVE) {
                WorkScheduler.scheduleReplenishWork(PlatformCore.context, tokenUniqueReference, false);
            }

            return;
        }

        if (data.containsKey("mea_key_status")) {
            KeyStatusUpdatedPush pushNotification = KeyStatusUpdatedPush.parse(data.get("mea_key_status"), PlatformCore.cmsKey);

            if (pushNotification == null) {
                return;
            }

            String tokenUniqueReference = pushNotification.getTokenUniqueReference();

            // A key-status push with an empty or missing token reference is dropped.
            if (!TextUtils.isEmpty(tokenUniqueReference)) {
                WorkScheduler.scheduleReplenishWork(PlatformCore.context, tokenUniqueReference, true);
            }

            return;
        }
    }
}
