/*
 * Wraps the platform fingerprint prompt around a cipher from a keystore key and passes the
 * prompt's outcome to one Callback. canAuthenticate must run first, because it stores the cipher
 * that startListening hands to the platform; without that cipher, startListening reports an error
 * instead of listening. startListening creates the cancellation signal that stopListening later
 * cancels. The platform then calls the three overridden methods, which turn its events into the
 * callback's four outcomes.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.annotation.Nullable;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Listens for a fingerprint with the fingerprint key's cipher and reports to its callback: the
 * cipher on success, a cancel, an error or a help message.
 */
@SuppressWarnings("deprecation")
class FingerprintHandler extends FingerprintManager.AuthenticationCallback
{
    private static final String TAG = "FingerprintHandler";

    /**
     * Receives one report per platform event. onAuthenticated may get null when the result carries
     * no crypto object.
     */
    interface Callback
    {
        void onAuthenticated(@Nullable Cipher cipher);

        void onCancel();

        void onError(String message);

        void onHelp(int helpCode, CharSequence helpString);
    }

    private final Callback callback;
    @Nullable
    private Cipher cipher;
    @Nullable
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * True when the fingerprint key gives a cipher to authenticate with.
     */
    public boolean canAuthenticate()
    {
        try
        {
            // Sets the cipher field that startListening wraps in the crypto object.
            cipher = AndroidKeyStoreHelper.createCipher(AndroidKeyStoreHelper.getSecretKey("fingerprint_fragment_key"));
            return cipher != null;
        }
        catch (UnrecoverableKeyException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e)
        {
            MtpLogger.logWithCode(TAG, 301, e.getMessage());
            return false;
        }
    }

    public void startListening(Context context)
    {
        final FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        // A missing service, or no earlier successful canAuthenticate, ends here with an error
        // rather than an exception.
        if (manager == null || cipher == null)
        {
            callback.onError("Fingerprint authentication is not available.");
            return;
        }
        cancellationSignal = new CancellationSignal();
        manager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0, this, null);
    }

    public void stopListening()
    {
        // Only a signal created by startListening is cancelled, and clearing it makes a repeated
        // stop do nothing.
        if (cancellationSignal != null)
        {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        final FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
        callback.onAuthenticated(cryptoObject != null ? cryptoObject.getCipher() : null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString)
    {
        // Both cancel codes are reported as onCancel. Every other code becomes onError, where
        // String.valueOf turns a null message into the text null.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED)
        {
            callback.onCancel();
        }
        else
        {
            callback.onError(String.valueOf(errString));
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString)
    {
        callback.onHelp(helpCode, helpString);
    }
}
