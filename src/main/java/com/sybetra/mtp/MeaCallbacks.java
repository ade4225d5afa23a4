/*
 * Delivers SDK results to listener callbacks, and every method does nothing when the listener is
 * null. notifyFailure and notifyFailureOnMainThread replace a null error with an SdkError carrying
 * code 501 and "Unknown error.". The two OnMainThread methods hand delivery to MainThreadExecutor
 * and then clear the CallbackRegistry listeners. The error-code methods forward only codes that
 * MeaErrorCode.isErrorCode accepts.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

class MeaCallbacks {

    private static final String TAG = "wa";

    public MeaCallbacks() {
    }

    @UiThread
    public void dispatchResult(final Result2 calculationResult, @Nullable final MeaCoreListener callback) {

        // Errors go through notifyFailure. On success only a MeaListener is told, so other
        // MeaCoreListener types and a null callback get no success call.
        if (calculationResult.hasError()) {

            notifyFailure(callback, calculationResult.getError());
        } else if (callback instanceof MeaListener) {

            ((MeaListener) callback).onSuccess();
        }
    }

    public static void notifySuccess(@Nullable final MeaListener callback) {

        if (callback != null) {

            callback.onSuccess();
        }
    }

    public static void notifyCardSuccess(@Nullable final MeaCardListener callback, @NonNull final MeaCard card) {

        if (callback != null) {

            callback.onSuccess(card);
        }
    }

    public static void notifyRemoteFailed(MeaRemoteTransactionListener listener, MeaCard icc, MeaError error) {

        // All three arguments must be non-null; otherwise the failure is dropped without logging.
        if (listener != null && error != null && icc != null) {
            listener.onRemoteFailed(icc, error);
        }
    }

    public static void notifyReplenishFailed(@Nullable final MeaCardReplenishListener callback, MeaCard card, MeaError error) {
        if (callback != null && error != null && card != null) {
            callback.onReplenishFailed(card, error);
        }
    }

    public static void notifyAuthRequired(@Nullable final MeaAuthenticationListener callback, final CdCvmType authTypeRequired) {

        // No card is passed here, so a MOBILE_PIN_CARD request made through this method reaches no
        // callback.
        notifyAuthRequiredForCard(callback, authTypeRequired, null);
    }

    public static void notifyAuthRequiredForCard(@Nullable final MeaAuthenticationListener callback,
                                                 final CdCvmType authTypeRequired, @Nullable MeaCard card) {

        if (callback == null) {

            // Unlike the other methods, this one logs a null listener with code 501 before
            // returning.
            MtpLogger.logWithCode(TAG, 501, "Failed to notify authentication required, listener is null.");
            return;
        }

        // authTypeRequired must not be null, because a switch on a null enum throws
        // NullPointerException. Types not listed below produce no callback.
        switch (authTypeRequired) {

            case DEVICE_UNLOCK:
                callback.onDeviceUnlockRequired();
                break;

            case FINGERPRINT_FRAGMENT:
                callback.onFingerprintRequired();
                break;

            case MOBILE_PIN_WALLET:
                callback.onWalletPinRequired();
                break;

            case MOBILE_PIN_CARD:
                if (card != null) {
                    callback.onCardPinRequired(card);
                }
                break;

            default:
                break;
        }
    }

    @UiThread
    public static void notifyFailure(@Nullable final MeaCoreListener callback, @Nullable final MeaError error) {

        if (callback != null) {

            if (error != null) {

                callback.onFailure(error);
            } else {

                callback.onFailure(new SdkError(501, "Unknown error."));
            }
        }
    }

    @UiThread
    public static void notifyErrorCode(@Nullable final MeaCoreListener callback, int errCode) {

        // Codes that MeaErrorCode.isErrorCode rejects are dropped, and the listener hears nothing.
        if (callback != null && MeaErrorCode.isErrorCode(errCode)) {

            notifyFailure(callback, new SdkError(errCode));
        }
    }

    @UiThread
    public static void notifyErrorCodeForCard(@Nullable final MeaCoreListener callback, int errCode, @Nullable final String cardId) {

        if (callback != null && MeaErrorCode.isErrorCode(errCode)) {

            // setCardId is chained onto the new error, and its return value is what reaches
            // notifyFailure.
            notifyFailure(callback, new SdkError(errCode).setCardId(cardId));
        }
    }

    public static void notifyAuthFailure(@Nullable final MeaAuthenticationListener callback, int errCode) {

        // This method skips the isErrorCode filter, so any code becomes an SdkError.
        if (callback != null) {

            callback.onFailure(new SdkError(errCode));
        }
    }

    public static void notifyFailureOnMainThread(@Nullable final MeaCoreListener<MeaError> callback, final MeaError error) {

        if (callback != null) {

            // The callback runs inside a Runnable handed to MainThreadExecutor, so the caller does
            // not have to be on the UI thread. The listener is called before the registry is
            // cleared.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    if (error != null) {

                        callback.onFailure(error);
                    } else {

                        callback.onFailure(new SdkError(501, "Unknown error."));
                    }

                    // Clear registered listeners once the result has been delivered
                    CallbackRegistry.getInstance().clearListener();
                }
            });
        }
    }

    public static void notifySuccessOnMainThread(@Nullable final MeaListener callback) {

        if (callback != null) {

            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    callback.onSuccess();

                    // Clear registered listeners once the result has been delivered
                    CallbackRegistry.getInstance().clearListener();
                }
            });
        }
    }
}
