/*
 * Bridges the platform BiometricPrompt to an AuthCallback. initCryptoObject prepares a
 * cipher-backed crypto object from the "fingerprint_fragment_key", and authenticate2 then shows
 * the prompt on the main executor. The overridden callback methods translate the prompt's outcome
 * into onCancel, onError or onAuthenticated. authenticate2 does nothing unless initCryptoObject
 * has already succeeded, because the prompt is built only when the crypto object is set.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import unnamed.CryptoObjectFactory;
import unnamed.CryptoPrecheck;

@RequiresApi(api = Build.VERSION_CODES.P)
class FingerprintAuthCallback extends BiometricPrompt.AuthenticationCallback {

    private static final String logTag = "w";

    /**
     * Receiver of the outcome; the error and success paths skip notifying when it is null.
     */
    private final FingerprintAuthCallback.AuthCallback callback;
    /**
     * Set only by a successful initCryptoObject and reused by each later authenticate2 call.
     */
    private BiometricPrompt.CryptoObject cryptoObject;
    /**
     * Replaced with a fresh signal on each authenticate2 call, even when no prompt is shown.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintAuthCallback(final FingerprintAuthCallback.AuthCallback callback) {
        this.callback = callback;
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Returns false without building a crypto object when isDeviceUnlockKeyInvalidated is true. Key and
     * cipher failures are logged with code 301 and also return false.
     */
    public boolean initCryptoObject() {
        if (AndroidKeyStoreHelper.isDeviceUnlockKeyInvalidated()) {
            return false;
        }

        try {
            Cipher cipher = AndroidKeyStoreHelper.createCipher(
                    AndroidKeyStoreHelper.getSecretKey("fingerprint_fragment_key"));

            CryptoPrecheck.check();

            cryptoObject = CryptoObjectFactory.create(cipher);
        } catch (UnrecoverableKeyException | NoSuchPaddingException |
                NoSuchAlgorithmException | InvalidKeyException e) {

            MtpLogger.logWithCode(logTag, 301, e.getMessage());

            return false;
        }

        return true;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (callback != null) {
            // Both system cancellation and user cancellation map to onCancel; every other error
            // code forwards the platform's error text to onError.
            switch (errorCode) {
                case BiometricPrompt.BIOMETRIC_ERROR_CANCELED:
                case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                    callback.onCancel();
                    break;
                default:
                    callback.onError(errString.toString());
                    break;
            }
        }
    }

    /**
     * Help hints and rejected non-final attempts (below) reach the callback as nothing; only final
     * errors, cancellation and success are forwarded.
     */
    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // The cipher comes from the crypto object carried by the result, the one handed to
        // authenticate.
        if (callback != null) {
            callback.onAuthenticated(result.getCryptoObject().getCipher());
        }
    }

    @Override
    public void onAuthenticationFailed() {

    }

    public void authenticate2(Context context) {
        cancellationSignal = new CancellationSignal();

        if (cryptoObject != null) {
            // Title, description and cancel label come from string resources, and tapping the
            // negative button calls the callback's onCancel through getCallback.
            BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(context)
                    .setTitle(context.getString(R.string.auth_title))
                    .setDescription(context.getString(R.string.auth_description))
                    .setNegativeButton(context.getString(R.string.cancel), context.getMainExecutor(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getTag();

                                    FingerprintAuthCallback.getCallback(FingerprintAuthCallback.this).onCancel();
                                }
                            }).build();

            // Results arrive on the main executor at this object's overrides.
            biometricPrompt.authenticate(cryptoObject, cancellationSignal, context.getMainExecutor(),
                    FingerprintAuthCallback.this);
        }
    }

    /**
     * Static accessor the anonymous button listener uses to reach the callback field.
     */
    public static FingerprintAuthCallback.AuthCallback getCallback(FingerprintAuthCallback fragment) {
        return fragment.callback;
    }

    /**
     * Outcomes of a prompt: cancellation, a final error message, or success with the cipher from
     * the authenticated crypto object.
     */
    public interface AuthCallback {
        public void onCancel();

        public void onError(String errorMessage);

        public void onAuthenticated(@Nullable Cipher cipher);
    }
}
