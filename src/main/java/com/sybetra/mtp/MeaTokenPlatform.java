package com.sybetra.mtp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Entry point of the Mobile Token Platform.
 */
public final class MeaTokenPlatform {

    /**
     * Log tag for the errors logged below.
     */
    private static final String logTag = MeaTokenPlatform.class.getSimpleName();

    /**
     * Holds the application context so no activity is retained. Only initialize sets it, and
     * getContext throws until then.
     */
    private static Context appContext;

    /**
     * Null means not initialized. Every entry point that needs the SDK goes through getPlatform,
     * and delete sets this back to null.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static PlatformCore platform;

    /**
     * One permit guards the synchronous initialize, so two callers cannot both create a PlatformCore.
     */
    private static Semaphore initSemaphore = new Semaphore(1);


    private MeaTokenPlatform() {
        // Static methods only
    }

    /**
     * Configuration class.
     */
    public static class Configuration {

        /**
         * Returns whether authentication is kept while the device is locked.
         */
        public static boolean isSaveAuthWhenLocked() {
            return PlatformCore.isDebugMode();
        }

        /**
         * Returns the Wallet SDK build type.
         *
         * @return The Wallet SDK build type.
         */
        public static String buildType() {
            return PlatformCore.getBuildType();
        }

        /**
         * Gets the Wallet SDK version code.
         *
         * @return The Wallet SDK version code.
         */
        public static int versionCode() {
            return PlatformCore.getVersionCode();
        }

        /**
         * Gets the Wallet SDK version name.
         *
         * @return The Wallet SDK version name.
         */
        public static String versionName() {
            return PlatformCore.getVersionName();
        }

        /**
         * Gets the Cardholder Device CVM model.
         *
         * @return the Cardholder Device CVM model.
         */
        public static String cdCvmModel() {
            return PlatformCore.getProductType();
        }

    }

    /**
     * CDCVM class.
     */
    public static class CdCvm {
        private static final String logTag = CdCvm.class.getSimpleName();

        /**
         * Gets the Cardholder Device CVM type.
         *
         * @return the Cardholder Device CVM type or <code>null</code> if Mobile Token Platform has not been initialized.
         */
        @Nullable
        public static CdCvmType getType() {
            // Unlike its sibling methods, this one logs a missing platform and returns null
            // instead of throwing.
            try {
                return getPlatform().getCvmConfig().getCdCvmType();
            } catch (NotInitializedException e) {
                MtpLogger.logException(logTag, e);
                return null;
            }
        }

        /**
         * Checks if Biometric Fingerprint Cardholder Device CVM is supported.
         *
         * @return <code>true</code> if Biometric Fingerprint Cardholder Device CVM is supported, <code>false</code> otherwise.
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static boolean isBiometricFingerprintCdCvmSupported() throws NotInitializedException {
            // Needs both supported and available; the availability query runs only when the
            // support query is true.
            return getPlatform().getCvmConfig().supportsFingerprint() && getPlatform().getCvmConfig().hasFingerprintSupport();
        }

        /**
         * Checks if Cardholder is authenticated.
         *
         * @return <code>true</code> if Cardholder is authenticated, <code>false</code> otherwise.
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static boolean isCardholderAuthenticated() throws NotInitializedException {
            return getPlatform().isAuthenticationReady();
        }

        /**
         * Checks if Device unlock Cardholder Device CVM is supported.
         *
         * @return <code>true</code> if Device unlock Cardholder Device CVM is supported, <code>false</code> otherwise.
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static boolean isDeviceUnlockCdCvmSupported() throws NotInitializedException {
            // Same rule as the fingerprint check: the device must support unlock and unlock must
            // currently be available.
            return getPlatform().getCvmConfig().supportsDeviceUnlock() && getPlatform().getCvmConfig().isDeviceUnlockAvailable();
        }
    }

    /**
     * Provides handling of step-up authentication operations.
     */
    public static class StepUpAuth {

        /**
         * Checks if step-up authentication has been performed.
         *
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static boolean isStepUpAuthenticated() throws NotInitializedException {
            return getPlatform().isSecureMode();
        }

        /**
         * Clears the cumulative LVT (Low Value Transactions) amount.
         *
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static void clearCumulativeLvtAmount() throws NotInitializedException {
            getPlatform().onAppForeground();
        }

        /**
         * Gets the LVT (Low Value Transactions) amount threshold.
         *
         * @return LVT amount threshold.
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static int getLvtAmountThreshold() throws NotInitializedException {
            return getPlatform().getLastError();
        }

        /**
         * Gets the remaining cumulative LVT amount.
         *
         * @return Remaining cumulative LVT amount.
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static int getRemainingCumulativeLvtAmount() throws NotInitializedException {
            return getPlatform().getPendingCount();
        }

        /**
         * Marks the cardholder as step-up authenticated.
         *
         * @throws NotInitializedException if Mobile Token Platform has not been initialized.
         */
        public static void stepUpAuthenticated() throws NotInitializedException {
            getPlatform().onAppBackground();
        }
    }

    /**
     * Sets the platform instance.
     */
    public static void setPlatform(@Nullable PlatformCore sdk) {
        platform = sdk;
    }

    /**
     * Gets the platform instance.
     *
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static PlatformCore getPlatform() throws NotInitializedException {
        // Reads the field once into a local, so the null check and the returned value are the same
        // object even if setPlatform runs in between.
        PlatformCore current = platform;
        if (current == null) {
            throw new NotInitializedException();
        }
        return current;
    }

    /**
     * Gets application context.
     *
     * @return Application context.
     */
    @NonNull
    public static Context getContext() throws NotInitializedException {
        // Until initialize has run, this throws instead of returning null.
        if (appContext == null) {
            throw new NotInitializedException();
        }
        return appContext;
    }

    /**
     * Initializes Mobile Token Platform asynchronously.
     * <br> <br>
     * The listener is notified about the outcome of the initialization.
     *
     * @param context  Application or activity context.
     * @param listener An optional {@link MeaListener} instance.
     *
     * @see MeaCoreListener
     * @see MeaListener
     */
    public static void initialize(@NonNull Context context, @Nullable final MeaListener listener) {
        // When the context check fails, this returns before storing a context or starting
        // initialization.
        if(!SdkPreconditions.checkContextNotNull(context, listener)) {
            return;
        }
        // Only the application context is kept, never the passed activity context.
        appContext = context.getApplicationContext();

        // Completes asynchronously: the platform is not set when this returns, and the outcome
        // reaches the listener.
        PlatformCore.initializeAsync(context, listener);
    }

    /**
     * Initializes Mobile Token Platform.<br>
     * Does nothing if Mobile Token Platform has already been initialized.
     *
     * @param context Application or activity context.
     *
     * @throws InitializationFailedException if initialization fails.
     */
    public static void initialize(@NonNull Context context) throws InitializationFailedException {
        // The lock spans the initialized check and creation, so concurrent callers see one create.
        try {
            acquireInitLock();

            // A second call after success is a no-op and does not replace the existing platform.
            if (isInitialized()) {
                return;
            }

            // A null context returns silently here; there is no listener to notify and no
            // exception is thrown.
            if (!SdkPreconditions.checkContextNotNull(context, (MeaCoreListener) null)) {
                return;
            }
            appContext = context.getApplicationContext();
            // If create throws, the platform stays null and the finally block still releases the
            // lock.
            setPlatform(PlatformCore.create(context));
        } finally {
            // Runs on every path, including the early returns above.
            releaseInitLock();
        }
    }


    /**
     * Waits for the initialization lock, first up to 15 seconds, then until it is free.
     */
    public static void acquireInitLock() {
        initSemaphore.availablePermits();
        boolean acquired = false;
        try {
            // Waits 15 seconds for the permit first; the wait below continues until it is free.
            acquired = initSemaphore.tryAcquire(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            MtpLogger.logException(logTag, e);
            // Restores the interrupt status cleared by the catch, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
        if (!acquired) {
            initSemaphore.acquireUninterruptibly();
        }
    }

    /**
     * Releases the initialization lock if it is held.
     */
    public static void releaseInitLock() {
        // Releases only when no permit is free. With a single permit, an extra release call cannot
        // push the count above one.
        if (initSemaphore.availablePermits() == 0) {
            initSemaphore.release();
        }
    }

    /**
     * Checks if provided application become default payment application
     *
     * @param context application or activity context
     * @return true, if provided application is default payment application for the device
     */
    public static boolean isDefaultPaymentApplication(@NonNull Context context) {
        // Delegates to PlatformCore.isCompatible with the given context; it needs no initialized
        // platform.
        return PlatformCore.isCompatible(context);
    }

    /**
     * Returns if Mobile Token Platform has been initialized.
     *
     * @return <code>true</code> if Mobile Token Platform has been initialized or <code>false</code> if not.
     */
    public static boolean isInitialized() {
        return platform != null;
    }

    /**
     * @return always <code>true</code>
     */
    @Deprecated
    public static boolean isMainProcess(@NonNull Context context) {
       return true;

    }

    /**
     * Delete initialized Mobile Token Platform.
     *
     * @param listener An optional {@link MeaListener} instance.
     */
    public static void delete(@Nullable final MeaListener listener) {
        try {
            // The platform is cleared only after shutdown returns normally. If shutdown throws,
            // the instance stays set.
            getPlatform().shutdown(listener);
            platform = null;
        } catch (NotInitializedException e) {
            // 101 is the code every method here reports to its listener when the platform is not
            // initialized.
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Returns if Mobile Token Platform has been registered.
     *
     * @return <code>true</code> if Mobile Token Platform has been registered, <code>false</code> if not.
     *
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static boolean isRegistered() throws NotInitializedException {
        return PlatformCore.isEngineReady();
    }

    /**
     * Deletes all digitized cards.
     *
     * @param listener An optional {@link MeaListener} instance.
     */
    public static void deleteAllCards(@Nullable final MeaListener listener) {
        try {
            getPlatform().unregisterEvents(listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Deletes all payment tokens from the device.
     *
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static void deleteAllPaymentTokens() throws NotInitializedException, NotRegisteredException, MeaCardException, MeaException {
        getPlatform().syncCards();
    }

    /**
     * Marks all digitized cards for deletion.
     *
     * @param listener An optional {@link MeaListener} instance.
     */
    public static void markAllCardsForDeletion(@Nullable final MeaListener listener) {
        try {
            getPlatform().refreshCards(listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Requests cardholder authentication.
     *
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static void requestCardholderAuthentication() throws NotInitializedException {
        getPlatform().requestCardholderAuthentication();
    }

    /**
     * Authenticates the cardholder with device unlock.
     *
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static void authenticateWithDeviceUnlock() throws NotInitializedException {
        getPlatform().authenticateWithDeviceUnlock();
    }

    /**
     * Authenticates the cardholder with fingerprint.
     *
     * @param manager  The fragment manager.
     * @param listener An optional {@link MeaListener} instance.
     */
    public static void authenticateWithFingerprint(@NonNull FragmentManager manager, @Nullable MeaListener listener) {
        try {
            getPlatform().authenticateBiometric(manager, listener);
        } catch (NotInitializedException e) {
            // Reports through notifyError with an SdkError rather than notifyErrorCode. The cast
            // picks the MeaCoreListener overload.
            MeaCallbacks.notifyFailure((MeaCoreListener) listener, (MeaError) new SdkError(101));
        }
    }

    /**
     * Gets the List of provisioned cards available on the device, regardless of card status.
     *
     * @return the list of {@link MeaCard}.
     */
    @NonNull
    public static List<MeaCard> getCards() throws NotInitializedException, NotRegisteredException, MeaException {
        // Throws instead of notifying, because this call has no listener.
        return  getPlatform().getCards();
    }

    /**
     * Gets the card information given an eligibilityReceipt.
     *
     * @param eligibilityReceipt Eligibility Receipt.
     * @return {@link MeaCard} or <code>null</code> if card not available.
     */
    @Nullable
    public static MeaCard getCardByEligibilityReceipt(@NonNull final String eligibilityReceipt) throws NotInitializedException, NotRegisteredException, InvalidInputException {
        return getPlatform().getCardByEligibilityReceipt(eligibilityReceipt);
    }

    /**
     * Gets the card information given a cardId.
     *
     * @param cardId The card ID.
     * @return {@link MeaCard} or <code>null</code> if the card is not provisioned.
     */
    @Nullable
    public static MeaCard getCardById(@NonNull final String cardId) throws NotInitializedException, NotRegisteredException, InvalidInputException {
        return getPlatform().getCardById(cardId);
    }

    /**
     * Gets the default card for remote payments.
     *
     * @return the card {@link MeaCard} or <code>null</code>.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    @Nullable
    public static MeaCard getDefaultCardForRemotePayments() throws NotInitializedException, NotRegisteredException {
        return getPlatform().getCardByReference();
    }

    /**
     * Gets the default card for contactless payments
     *
     * @return the card {@link MeaCard} or <code>null</code>.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    @Nullable
    public static MeaCard getDefaultCardForContactlessPayments() throws NotInitializedException, NotRegisteredException {
        return getPlatform().getCardByToken();
    }

    /**
     * Gets the card selected for contactless payment.
     *
     * @return the card {@link MeaCard} or <code>null</code>.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    @Nullable
    public static MeaCard getCardSelectedForContactlessPayment() throws NotInitializedException, NotRegisteredException {
        return getPlatform().getCurrentSessionCard();
    }

    /**
     * Gets the default contactless transaction limit.
     *
     * @return limit or <code>null</code> if not set.
     */
    @Nullable
    public static Integer getDefaultTransactionLimit() throws NotInitializedException {
        return getPlatform().getCardRegistry().getDefaultLimit();
    }

    /**
     * Gets the list of transaction limits for the device.
     */
    @NonNull
    public static List<MeaTransactionLimit> getTransactionLimits() throws NotInitializedException {
        return getPlatform().getCardRegistry().getTransactionLimits();
    }

    /**
     * Gets the transaction limit for the given currency.
     *
     * @param currency The currency.
     * @return the limit, <code>null</code> if not set.
     */
    @Nullable
    public static MeaTransactionLimit getTransactionLimit(@NonNull final Currency currency) throws NotInitializedException {
        // Dereferences the currency first, so a null argument fails with a NullPointerException
        // before the platform is looked up.
        currency.getCurrencyCode();
        return getPlatform().getCardRegistry().getTransactionLimit(currency);
    }

    /**
     * Gets the value for the 'allowPaymentsWhenLocked' flag.
     *
     * @return <code> true </code> if allowed, <code> false </code> otherwise.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static boolean getAllowPaymentsWhenLocked() throws NotInitializedException {
        return getPlatform().isPaymentsWhenLockedEnabled();
    }

    /**
     * Sets the default transaction limit.
     *
     * @param limit The limit (in minor units).
     */
    public static void setDefaultTransactionLimit(int limit, @Nullable final MeaListener listener) {
        try {
            getPlatform().getCardRegistry().setDefaultLimit(limit, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Adds a transaction limit.
     *
     * @param limit The transaction limit.
     */
    public static void addTransactionLimit(@NonNull MeaTransactionLimit limit, @Nullable final MeaListener listener) {
        try {
            getPlatform().getCardRegistry().setTransactionLimit(limit, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Adds transaction limits.
     *
     * @param limits The list of transaction limits.
     */
    public static void addTransactionLimits(@NonNull List<MeaTransactionLimit> limits, @Nullable final MeaListener listener) {
        try {
            getPlatform().getCardRegistry().setTransactionLimits(limits, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Removes all transaction limits.
     */
    public static void clearAllTransactionLimits(@Nullable final MeaListener listener) {
        try {
            getPlatform().getCardRegistry().clearLimits(listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Removes the default transaction limit.
     */
    public static void removeDefaultTransactionLimit(@Nullable final MeaListener listener) {
        try {
            getPlatform().getCardRegistry().removeDefaultLimit(listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Removes the transaction limit for given currency.
     */
    public static void removeTransactionLimit(@NonNull Currency currency, @Nullable final MeaListener listener) {
        // Outside the try, so a null currency throws a NullPointerException to the caller instead
        // of reaching the listener as 101.
        currency.getCurrencyCode();
        try {
            getPlatform().getCardRegistry().removeTransactionLimit(currency, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Sets the 'allowPaymentsWhenLocked' flag of Mobile Token Platform.
     *
     * @param allow The 'allowPaymentsWhenLocked' flag.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     * @throws MeaDeviceLockedException if the device is locked.
     */
    public static void setAllowPaymentsWhenLocked(boolean allow) throws NotInitializedException, MeaDeviceLockedException {

        // The flag cannot be changed while the keyguard is locked. The check runs before anything
        // is written.
        if (DeviceCapabilities.isKeyguardLocked(getPlatform().getAppContext())) {
            throw new MeaDeviceLockedException();
        }

        getPlatform().setPaymentsWhenLocked(allow);
    }

    /**
     * Clears data required for authentication previously provided.
     *
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static void clearAuthenticationForPayment() throws NotInitializedException {
        getPlatform().resetCdCvmStatus();
    }

    /**
     * Gets the specified asset.
     *
     * @param assetId  The asset ID.
     * @param listener The listener {@link MeaGetAssetListener}.
     */
    public static void getAsset(@NonNull final String assetId, @Nullable final MeaGetAssetListener listener) {
        try {
            // Passes the stored application context, not a context from the caller.
            getPlatform().getAsset(appContext, assetId, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Provides updated device information to the back-end.
     *
     * @param pushServiceToken       An optional push service token.
     * @param lastFetchedLogRecordId An optional transaction log record Id.
     * @param listener               An optional {@link MeaListener} instance.
     */
    public static void updateDeviceInfo(@Nullable final String pushServiceToken,
                                        @Nullable final String lastFetchedLogRecordId,
                                        @Nullable final MeaListener listener) {

        // Without preferences the call reports 101 before storing or sending anything.
        if(PreferencesManager.getInstance()==null) {
            MeaCallbacks.notifyErrorCode(listener, 101);
            return;
        }

        // The token is stored before the platform check. A platform that is not initialized still
        // keeps the token, then reports 101.
        PreferencesManager.getInstance().putString("LAST_PROVIDED_PUSH_SERVICE_TOKEN", pushServiceToken);

        try {
            // The optional token and record id are forwarded unchanged, nulls included.
            getPlatform().startDigitization(appContext, pushServiceToken, lastFetchedLogRecordId, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Gets the Payment Application Instance ID.
     *
     * @param listener An optional {@link MeaGetPaymentAppInstanceIdListener} instance.
     */
    public static void getPaymentAppInstanceId(@Nullable final MeaGetPaymentAppInstanceIdListener listener) {
        try {
            getPlatform().getPaymentAppInstanceId(listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Sets an access token used for authorization.
     *
     * @param accessTokenV2 The access token. Can be <code>null</code>.
     */
    public static void setAccessToken(@Nullable final String accessTokenV2) {
        // Ensures the preferences instance exists before it is read. It relies on appContext,
        // which only initialize sets.
        PreferencesManager.init(appContext);
        // A null token is passed through as-is to putString2.
        PreferencesManager.getInstance().putString("AUTHORIZATION_ACCESS_TOKEN", accessTokenV2);
    }

    /**
     * Registers the device unlock receiver.
     *
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     */
    public static void registerDeviceUnlockReceiver() throws NotInitializedException, MeaException {
        getPlatform().refreshDigitalKeys();
    }

    /**
     * Registers a PIN request receiver.
     */
    public static void registerPinRequestReceiver(Context context, MeaPinRequestReceiver receiver) {
        PlatformCore.registerPinReceiver(context, receiver);
    }

    /**
     * Registers a transaction receiver.
     */
    public static void registerTransactionReceiver(Context context, MeaTransactionReceiver receiver) {
        PlatformCore.registerTransactionReceiver(context, receiver);
    }

    /**
     * Unregisters a PIN request receiver.
     */
    public static void unregisterPinRequestReceiver(Context context, MeaPinRequestReceiver receiver) {
        PlatformCore.unregisterPinReceiver(context, receiver);
    }

    /**
     * Unregisters a transaction receiver.
     */
    public static void unregisterTransactionReceiver(Context context, MeaTransactionReceiver receiver) {
        PlatformCore.unregisterTransactionReceiver(context, receiver);
    }

    /**
     * Sets the payment wallet pin.
     *
     * @param pin The wallet pin.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     * @see #setWalletPinListener(SybeTraPinListener)
     */
    public static void setWalletPin(@NonNull final String pin) throws NotInitializedException, InvalidInputException {
        // Errors surface as exceptions here. The outcome of the request goes to the listener set
        // by setWalletPinListener.
        getPlatform().runPinTask(new TaskPin.WalletPinRequest(pin, TaskPin.PinOperation.SET));
    }


    /**
     * Changes the payment wallet pin.
     *
     * @param oldPin Old pin.
     * @param newPin New pin for payment wallet.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     * @see #setWalletPinListener(SybeTraPinListener)
     */
    @SuppressWarnings("unused")
    public static void changeWalletPin(@NonNull final String oldPin, @NonNull final String newPin) throws NotInitializedException, InvalidInputException {
        // Same path as setWalletPin, with the CHANGE operation carrying both the old and the new
        // pin.
        getPlatform().runPinTask(new TaskPin.WalletPinRequest(oldPin, newPin, TaskPin.PinOperation.CHANGE));
    }

    /**
     * Authenticates with wallet pin.
     *
     * @param pin      Wallet PIN.
     * @param listener The wallet PIN authentication listener.
     */
    public static void authenticateWithWalletPin(@NonNull final String pin, @Nullable final SybeTraPinAuthenticationListener listener) {
        try {
            // A missing platform is reported to the listener as an SdkError with 101, not thrown.
            getPlatform().setWalletPin(pin, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyFailure(listener, new SdkError(101));
        }
    }

    /**
     * Checks if a payment wallet pin is set.
     *
     * @return <code>true</code> if payment wallet pin is set.
     * @throws NotInitializedException if Mobile Token Platform has not been initialized.
     * @see MeaTokenPlatform#setWalletPinListener(SybeTraPinListener)
     */
    @SuppressWarnings("unused")
    public static boolean isWalletPinSet() throws NotInitializedException {
        return getPlatform().isPinSet();
    }

    /**
     * Opens Secure NFC settings.
     */
    public static void openSecureNfcSettings(@NonNull final Activity activity) {
        PlatformCore.openNfcSettings(activity);
    }

    /**
     * Checks if Secure NFC is supported on device.
     *
     * @return <code>true</code> if Secure NFC is supported.
     */
    public static boolean isSecureNfcSupported() throws NotInitializedException {
        return DeviceCapabilities.isSecureNfcSupported(getPlatform().getAppContext());
    }

    /**
     * Checks if Secure NFC is enabled.
     *
     * @return <code>true</code> if Secure NFC is enabled.
     */
    public static boolean isSecureNfcEnabled() throws NotInitializedException {
        return DeviceCapabilities.isSecureNfcEnabled(getPlatform().getAppContext());
    }

    /**
     * Requests that the application becomes the default payment application.
     *
     * @param activity    calling Activity
     * @param requestCode request code
     */
    public static void setDefaultPaymentApplication(@NonNull final Activity activity, int requestCode) {
        PlatformCore.requestDefaultNfcApp(activity, requestCode);
    }


    /**
     * Sets the listener for payment wallet pin requests.
     *
     * @param listener Listener for handling wallet pin requests.
     */
    public static void setWalletPinListener(@Nullable final SybeTraPinListener listener) {
        CallbackRegistry.getInstance().setWalletPinListener(listener);
    }

    /**
     * Removes the {@link SybeTraPinListener}.
     */
    @SuppressWarnings("unused")
    public static void removeWalletPinListener() {
        CallbackRegistry.getInstance().clearWalletPinListener();
    }

    /**
     * Sets the listener for authentication requests.
     *
     * @param listener Listener for handling authentication requests.
     */
    public static void setAuthenticationListener(@Nullable final MeaAuthenticationListener listener) {
        CallbackRegistry.getInstance().setAuthenticationListener(listener);
    }

    /**
     * Removes the set authentication listener.
     */
    @SuppressWarnings("unused")
    public static void removeAuthenticationListener() {
        CallbackRegistry.getInstance().clearAuthenticationListener();
    }

    /**
     * Sets the listener for digitized card state change events.
     *
     * @param listener Listener for handling digitized card state change events.
     */
    public static void setDigitizedCardStateChangeListener(@Nullable final MeaDigitizedCardStateChangeListener listener) {
        CallbackRegistry.getInstance().setDigitizedCardStateChangeListener(listener);
    }

    /**
     * Removes the set digitized card state change listener.
     */
    @SuppressWarnings("unused")
    public static void removeDigitizedCardStateChangeListener() {
        CallbackRegistry.getInstance().clearDigitizedCardStateChangeListener();
    }

    /**
     * Sets the listener for delete storage directory notifications.
     *
     * @param listener Listener for handling delete storage directory events.
     */
    public static void setDeleteStorageDirectoryListener(@Nullable final MeaDeleteStorageDirectoryListener listener) {
        // Storage-directory deletion uses a separate holder from CallbackRegistry, so it has its
        // own set and remove calls.
        StorageDeleteListenerHolder.getInstance().setListener(listener);
    }

    /**
     * Removes the set delete storage directory listener.
     */
    @SuppressWarnings("unused")
    public static void removeDeleteStorageDirectoryListener() {
        StorageDeleteListenerHolder.getInstance().reset();
    }

    /**
     * Clears all registered listeners.
     */
    public static void clearListeners() {
        // Both registries must be cleared; the storage deletion listener is not held in
        // CallbackRegistry.
        CallbackRegistry.getInstance().clearAll();
        StorageDeleteListenerHolder.getInstance().clearListener();
    }

    /**
     * Sets the listener for card provision requests.
     *
     * @param listener Listener for handling Card Provisioning requests.
     */
    public static void setCardProvisionListener(@Nullable final MeaCardProvisionListener listener) {
        CallbackRegistry.getInstance().setCardProvisionListener(listener);
    }

    /**
     * Removes the set card provision listener.
     */
    @SuppressWarnings("unused")
    public static void removeCardProvisionListener() {
        CallbackRegistry.getInstance().clearCardProvisionListener();
    }

    /**
     * Sets the listener for card replenish requests.
     *
     * @param listener Listener for handling Card Replenish requests.
     */
    public static void setCardReplenishListener(@Nullable final MeaCardReplenishListener listener) {
        CallbackRegistry.getInstance().setCardReplenishListener(listener);
    }

    /**
     * Removes the Card Replenish listener set.
     */
    @SuppressWarnings("unused")
    public static void removeCardReplenishListener() {
        CallbackRegistry.getInstance().clearCardReplenishListener();
    }

    /**
     * Registers new account.
     *
     * @param mobileNumber Mobile number.
     * @param refId        Registration reference id.
     * @param listener     The listener {@link MeaListener}
     */
    public static void register(@NonNull String mobileNumber, @NonNull String refId, @Nullable MeaListener listener) {
        try {
            // getContext also throws NotInitializedException when appContext is unset; the same
            // catch reports 101.
            getPlatform().registerCard(getContext(), mobileNumber, refId, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Completes card additional authentication for digitization.
     *
     * @param cardId  The card ID.
     * @param authId  The authentication method ID.
     * @param listener The listener {@link MeaCompleteAuthenticationListener}.
     * @see #initializeDigitization(MeaInitializeDigitizationParameters, MeaInitializeDigitizationListener)
     * @see #initializeAdditionalAuthenticationForDigitization(String, String, MeaListener)
     * @see #completeDigitization(String, String, long, String, MeaCompleteDigitizationListener)
     */
    public static void completeAdditionalAuthenticationForDigitization(@NonNull final String cardId,
                                                                       @NonNull final String authId,
                                                                       @Nullable final MeaCompleteAuthenticationListener listener) {
        try {
            // Uses the appContext field directly, so this path does not check the context the way
            // getContext does.
            getPlatform().completeAuthentication(appContext, cardId, authId, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Initializes digitization flow using provided digitization parameters.<br>
     *
     * @param parameters The digitization parameters {@link MeaInitializeDigitizationParameters}.
     * @param listener   The listener {@link MeaInitializeDigitizationListener}.
     * @see #initializeAdditionalAuthenticationForDigitization(String, String, MeaListener)
     * @see #completeAdditionalAuthenticationForDigitization(String, String, MeaCompleteAuthenticationListener)
     * @see #completeDigitization(String, String, long, String, MeaCompleteDigitizationListener)
     */
    public static void initializeDigitization(@NonNull MeaInitializeDigitizationParameters parameters,
                                              @Nullable MeaInitializeDigitizationListener listener) {
        try {
            // getContext can throw here as well, which the catch turns into 101 for the listener.
            getPlatform().initializeDigitization(getContext(), parameters, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Completes card digitization.
     *
     * @param cardId             The card ID.
     * @param eligibilityReceipt An optional eligibility receipt.
     * @param tavvSessionId      External tavv session ID.
     * @param tavvResult         External tavv result.
     * @param listener           The listener {@link MeaCompleteDigitizationListener}.
     * @see #initializeDigitization(MeaInitializeDigitizationParameters, MeaInitializeDigitizationListener)
     * @see #initializeAdditionalAuthenticationForDigitization(String, String, MeaListener)
     * @see #completeAdditionalAuthenticationForDigitization(String, String, MeaCompleteAuthenticationListener)
     */
    public static void completeDigitization(@NonNull final String cardId,
                                            @Nullable final String eligibilityReceipt,
                                            final long tavvSessionId,
                                            @Nullable final String tavvResult,
                                            @Nullable final MeaCompleteDigitizationListener listener) {
        try {
            // tavvSessionId is a primitive long, so it is always passed, even when
            // eligibilityReceipt and tavvResult are null.
            getPlatform().completeDigitization(getContext(), cardId, eligibilityReceipt, tavvSessionId, tavvResult, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Initializes card additional authentication flow for digitization.
     *
     * @param cardId  The card ID.
     * @param authId  The authentication method ID.
     * @param listener The listener {@link MeaListener}.
     * @see #completeAdditionalAuthenticationForDigitization(String, String, MeaCompleteAuthenticationListener)
     * @see #initializeDigitization(MeaInitializeDigitizationParameters, MeaInitializeDigitizationListener)
     * @see #completeDigitization(String, String, long, String, MeaCompleteDigitizationListener)
     */
    public static void initializeAdditionalAuthenticationForDigitization(@NonNull final String cardId,
                                                                         @NonNull final String authId,
                                                                         @Nullable final MeaListener listener) {
        try {
            getPlatform().requestAdditionalAuthentication(appContext, cardId, authId, listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }
    }

    /**
     * Handling of remote push notification messages.
     */
    public static class Rns {

        /**
         * Processes a remote push notification message if it is a MEA message.
         */
        public static void onMessageReceived(@NonNull Map<String, String> messageData) throws NotInitializedException, NotRegisteredException, InvalidInputException, MeaCardException, MeaException {
            // Messages without a MEA key are ignored silently, and the platform is not touched for
            // them.
            if (isMeaRemoteMessage(messageData)) {
                getPlatform().processPushMessage(messageData);
            }
        }

        /**
         * Checks if a given remote push notification map contains one of the MEA message keys.
         *
         * @param messageData push notification data
         * @return true if push notification data contains at least one of the MEA message keys.
         */
        public static boolean isMeaRemoteMessage(@NonNull Map messageData) {
            // Any one of the five keys is enough; their values are not inspected.
            return messageData.containsKey("mea_data") || messageData.containsKey("mea_token_status")
                    || messageData.containsKey("mea_transaction") || messageData.containsKey("mea_key_status")
                    || messageData.containsKey("mea_command");
        }

        /**
         * Checks if a given push notification map contains a transaction message key.
         *
         * @return true if the transaction message key is present in the given map
         */
        public static boolean isMeaTransactionMessage(@NonNull Map messageData) {
            return messageData.containsKey("mea_transaction");
        }

        /**
         * Parses the transaction message of a push notification.
         *
         * @param messageData push notification data
         * @return parsed message content as a {@link MeaTransactionMessage} instance or <code>null</code>
         * @throws NotInitializedException if SDK was not started yet
         */
        @Nullable
        public static MeaTransactionMessage parseTransactionMessage(@NonNull Map<String, String> messageData) throws NotInitializedException {
            MeaTransactionMessage meaTransactionMessage = null;

            // Returns null when the key is absent or maps to null. The platform is looked up only
            // when a value is present.
            if (isMeaTransactionMessage(messageData)) {
                String transactionString = messageData.get("mea_transaction");

                if (transactionString != null) {
                    meaTransactionMessage = MeaTokenPlatform.getPlatform().getTransactionMessage(transactionString);
                }
            }

            return meaTransactionMessage;
        }
    }
}
