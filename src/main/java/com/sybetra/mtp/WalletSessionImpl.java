package com.sybetra.mtp;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * The wallet's cardholder verification: it runs the fingerprint or biometric prompt, takes the
 * mobile PIN, keeps the CDCVM status provider of the configured CD CVM type, and keeps the LVT
 * records that decide when a low-value EUR payment needs verification.
 */
class WalletSessionImpl implements CvmAuthenticator, CardholderAuthenticator {

    private static final String TAG = "w6";

    private final CdCvmTypeChooser cdCvmTypeChooser;
    private final Context context;
    private final LvtManager lvtManager;

    @Nullable
    private BaseTransactionHandler verificationResult;

    @Nullable
    private Cipher cipher;

    /**
     * True while a fingerprint dialog or biometric prompt is waiting for the cardholder.
     */
    private boolean authenticating;

    public WalletSessionImpl(CdCvmTypeChooser cdCvmTypeChooser, CardDatabase cardDatabase, CryptoService cryptoService,
                             CardStore cardStore) {
        this.cdCvmTypeChooser = cdCvmTypeChooser;
        this.context = cardDatabase.getContext();
        this.lvtManager = new LvtManager(cardDatabase);
    }

    @Override
    public void authenticate(FragmentManager fragmentManager, @Nullable MeaListener listener) {
        final FingerprintAuthenticationDialogFragment dialog = new FingerprintAuthenticationDialogFragment();
        dialog.setAuthenticator(this);
        dialog.setListener(listener);
        authenticating = true;
        dialog.show(fragmentManager, TAG);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void authenticateWithBiometric(Context context, @Nullable final MeaListener listener) {
        final FingerprintAuthCallback prompt = new FingerprintAuthCallback(new FingerprintAuthCallback.AuthCallback() {
            @Override
            public void onCancel() {
                authenticating = false;
                AuthenticationState2.resetAuthState();
                MeaCallbacks.notifyFailure(listener, new SdkError(908, "Cardholder authentication with biometric canceled."));
            }

            @Override
            public void onError(String errorMessage) {
                authenticating = false;
                AuthenticationState2.resetAuthState();
                MeaCallbacks.notifyFailure(listener, new SdkError(906, "Failed to authenticate cardholder with biometric. " + errorMessage));
            }

            @Override
            public void onAuthenticated(@Nullable Cipher cipher) {
                AuthenticationState2.setLastAuthTime(System.currentTimeMillis());
                AuthenticationState2.resetTransactionCount();
                confirmAuthentication();
                setCipher(cipher);
                MeaCallbacks.notifySuccess(listener);
            }
        });
        if (!prompt.initCryptoObject()) {
            MeaCallbacks.notifyFailure(listener, new SdkError(906, "Biometric key is not available."));
            return;
        }
        authenticating = true;
        prompt.authenticate2(context);
    }

    /**
     * The CDCVM status provider of the stored CD CVM type; NullCardEngine when there is none.
     */
    @NonNull
    @Override
    public synchronized BaseTransactionHandler getVerificationResult() {
        if (verificationResult == null) {
            verificationResult = cdCvmTypeChooser.createCdCvmStatusProvider(this);
        }
        if (verificationResult == null) {
            verificationResult = new NullCardEngine();
        }
        return verificationResult;
    }

    @Override
    public boolean isAvailable() {
        return authenticating;
    }

    /**
     * For EUR payments: verification is needed once the low-value transaction limit is reached.
     */
    @Override
    public boolean isSupported(@NonNull TransactionParameters parameters) {
        return lvtManager.isLvtLimitReached(parameters);
    }

    @Nullable
    @Override
    public CvmMethod selectMethod(@Nullable MeaCoreListener core) {
        final CvmMethod cvmMethod = cdCvmTypeChooser.getCvmMethod();
        if (cvmMethod == null) {
            MeaCallbacks.notifyFailure(core, new SdkError(501, "CD CVM type is not selected."));
        }
        return cvmMethod;
    }

    @Override
    public synchronized void reset() {
        authenticating = false;
        cipher = null;
        AuthenticationState2.resetAuthState();
        if (verificationResult instanceof CdcvmVerifier) {
            ((CdcvmVerifier) verificationResult).reset();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setCipher(@Nullable Cipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public Cipher getCipher() {
        return cipher;
    }

    /**
     * A card-level mobile PIN: it verifies the cardholder for that card only.
     */
    @Override
    public void verify(String cardId, String mobilePin) throws MeaCryptoException {
        final BaseTransactionHandler handler = getVerificationResult();
        if (handler instanceof CdcvmCardVerifier) {
            ((CdcvmCardVerifier) handler).setCardId(cardId);
        }
        acceptPin(handler, mobilePin);
    }

    /**
     * A wallet-level mobile PIN: it verifies the cardholder for every card.
     */
    @Override
    public void setInput(String mobilePin) throws MeaCryptoException {
        acceptPin(getVerificationResult(), mobilePin);
    }

    private void acceptPin(BaseTransactionHandler handler, String mobilePin) throws MeaCryptoException {
        if (mobilePin == null || mobilePin.isEmpty()) {
            throw new MeaCryptoException("Mobile PIN is empty.");
        }
        AuthenticationState2.setLastAuthTime(System.currentTimeMillis());
        AuthenticationState2.resetTransactionCount();
        handler.onStateChanged(new ByteArrayValue2(mobilePin.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Counts a completed low-value payment towards the LVT limit.
     */
    @Override
    public void start(String cardId, @NonNull TransactionParameters parameters) {
        lvtManager.addLvtRecord(cardId, parameters);
    }

    @Override
    public void cancel() {
        authenticating = false;
    }

    /**
     * A new CD CVM type takes effect with a new status provider, and the authentication listener is
     * asked for that type's verification.
     */
    @Override
    public synchronized void setCvmType(@NonNull CdCvmType cdCvmType) {
        verificationResult = null;
        MtpLogger.logWithCode(TAG, 501, "CD CVM type set to %s", cdCvmType);
        MeaCallbacks.notifyAuthRequired(CallbackRegistry.getInstance().getAuthenticationListener(), cdCvmType);
    }

    @Override
    public void confirmAuthentication() {
        authenticating = false;
    }

    /**
     * The cardholder left the fingerprint dialog for device unlock, when the issuer allows it.
     */
    @Override
    public synchronized void switchToAlternativeAuthentication() {
        authenticating = false;
        if (cdCvmTypeChooser.supportsDeviceUnlock() && cdCvmTypeChooser.isDeviceUnlockAvailable()) {
            verificationResult = new CdCvmValidator(this, CdCvmType.DEVICE_UNLOCK);
        }
    }
}
