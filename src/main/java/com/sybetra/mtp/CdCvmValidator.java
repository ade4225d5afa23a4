/*
 * Decides whether a verification done on the device, by device unlock or by fingerprint, currently
 * permits a card payment. It combines keystore key checks with lock-screen and authentication
 * state read from static helpers. canUseCard passes its decision to setFinished, onOutcome keeps
 * or resets that state after a transaction outcome, and onFinish resets the unlock and
 * authentication markers. getLastUpdate reports when the configured verification last counts as
 * having happened.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import javax.crypto.Cipher;

class CdCvmValidator extends BaseTransactionHandler
{
    private static final String TAG = CdCvmValidator.class.getSimpleName();

    private final CvmAuthenticator walletSession;
    private final CdCvmType cdCvmType;


    public CdCvmValidator(CvmAuthenticator walletSession, CdCvmType cdCvmType)
    {
        this.walletSession = walletSession;
        this.cdCvmType = cdCvmType;
    }


    @Override
    public boolean canUseCard(CardOperations meaCard)
    {
        // With no configured type there is no check to choose, so the card is refused after
        // logging.
        if (cdCvmType == null)
        {
            MtpLogger.logWithCode(TAG, 501, "Saved CD CVM type is null.");

            return false;
        }

        boolean allow = false;

        boolean cvmAuthed = false;

        boolean authenticationWindowOpen;

        final boolean walletPowerOnLock;

        final CvmAuthenticator context = walletSession;
        // Both cases below block the payment when the device is keyguard-locked and no
        // authentication happened while it was locked.
        final boolean lockedDevice = DeviceCapabilities.isKeyguardLocked(context.getContext());
        final boolean unlockedByCdCvm = AuthenticationState2.wasAuthenticatedWhenLocked();

        // Must hold for either type to allow the payment.
        boolean validTx = AuthenticationState2.hasNoTransactionsSinceAuth();

        switch (cdCvmType)
        {
            case DEVICE_UNLOCK :
            {
                cvmAuthed = AndroidKeyStoreHelper.ensureKey("device_unlock_key", false);

                // check whether auth window is open
                authenticationWindowOpen = AuthenticationState2.isAuthWindowOpen();

                walletPowerOnLock = lockedDevice && !unlockedByCdCvm;

                // All four must hold, the authentication window included, which has to be closed;
                // e.g. a valid key on a locked device without a locked-state authentication
                // refuses the card.
                if (cvmAuthed && !walletPowerOnLock && !authenticationWindowOpen && validTx)
                {
                    allow = true;
                }

                break;
            }
            case FINGERPRINT_FRAGMENT:
            {
                boolean deviceUnlockKeyInvalidated = AndroidKeyStoreHelper.isDeviceUnlockKeyInvalidated();

                final boolean fingerprintAuthRecent = AuthenticationState2.isAuthRecent();

                final boolean cipherVerified;

                // A cipher handed in by the session is verified once and then cleared, so a later
                // call falls back to checking the fingerprint key.
                if(walletSession.getCipher() != null)
                {
                    cipherVerified = AndroidKeyStoreHelper.verifyCipher(walletSession.getCipher());
                    walletSession.setCipher((Cipher) null);
                }
                else
                {
                    cipherVerified = AndroidKeyStoreHelper.ensureKey("fingerprint_fragment_key", false);
                }

                walletPowerOnLock = lockedDevice && !unlockedByCdCvm;
                // Fingerprint requires that the device unlock key is not invalidated and that the
                // authentication is recent.
                if (!deviceUnlockKeyInvalidated && (cipherVerified && !walletPowerOnLock) && fingerprintAuthRecent && validTx)
                {
                    allow = true;
                }

                break;
            }
        }

        // The decision goes to the base handler as well as being returned.
        setFinished(allow);

        return allow;
    }


    @Override
    public void onFinish()
    {
        DeviceUnlockState.markNewDeviceUnlock();

        AuthenticationState2.resetAuthState();
    }


    @Nullable
    @Override public CardKind getResult()
    {
        return null;
    }


    @Override
    public boolean isCdCvmBlocked()
    {
        return false;
    }


    @Override
    public boolean isCdCvmEnabled()
    {
        return true;
    }


    @Override
    public long getLastUpdate()
    {
        if (cdCvmType == null)
        {
            return -1L;
        }

        switch (cdCvmType)
        {
            case DEVICE_UNLOCK:
                // Device unlock counts as current on every query, so the present time is returned.
                return System.currentTimeMillis();
            case FINGERPRINT_FRAGMENT:
                return AuthenticationState2.getLastAuthTime();
        }

        return -1L;
    }


    @Override
    public void onOutcome(MeaTransactionOutcome outcome)
    {
        // Online authorisation marks a new unlock and clears the transaction count but keeps the
        // authentication. Offline and decline outcomes leave state untouched, and wallet action or
        // any other outcome resets everything through onFinish.
        switch (outcome)
        {
            case WALLET_ACTION_REQUIRED:
            {
                onFinish();
                break;
            }
            case AUTHORIZE_ONLINE:
            {
                DeviceUnlockState.markNewDeviceUnlock();

                AuthenticationState2.clearTransactionCount();

                break;
            }
            case AUTHENTICATE_OFFLINE : break;
            case DECLINE_BY_CARD: break;
            case DECLINE_BY_TERMINAL: break;
            default:
            {
                onFinish();
                break;
            }
        }

        // Every outcome ends by passing false to setFinished, the same call canUseCard makes for a
        // refusal.
        setFinished(false);
    }
}
