/*
 * Fans each ActionListener callback out to every listener added through addListener, in the order
 * they were added, passing the arguments unchanged. Two callbacks, the notifyFailure and
 * notifyError overloads that take a token id first, also log the error code before delivery; all
 * other callbacks only forward. If a listener throws, the listeners after it do not receive that
 * callback. With no listeners added, each callback does nothing apart from that logging.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class CompositeProvisionListener implements ActionListener {

    private static final String TAG = CompositeProvisionListener.class.getSimpleName();

    /**
     * Kept in insertion order, and duplicates are allowed, so a listener added twice receives
     * every callback twice.
     */
    private List<ActionListener> listeners = new ArrayList<>();

    public CompositeProvisionListener() {
    }

    /**
     * A null listener is ignored, so the loops below never meet a null element.
     */
    public void addListener(ActionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The error code is read for logging before any listener runs, so a null errorCode throws
     * NullPointerException and no listener is called.
     */
    @Override
    public void notifyFailure(String tokenId, CmsDErrorCode errorCode, String errorMessage, Exception exception) {
        MtpLogger.logWithCode(TAG, errorCode.getMeaErrorCode(), "onProvisionFailure(cardId = %s, errorCode = %s, " +
                "errorMessage = %s)", tokenId, errorCode, errorMessage);

        // Every listener receives the same exception instance, not a copy.
        for (ActionListener listener : listeners) {
            listener.notifyFailure(tokenId, errorCode, errorMessage, exception);
        }
    }

    @Override
    public void notifyStarted() {
        // Lifecycle callbacks such as this one carry no data and are forwarded without logging.
        for (ActionListener listener : listeners) {
            listener.notifyStarted();
        }
    }

    @Override
    public void notifyProgress(String message) {
        for (ActionListener listener : listeners) {
            listener.notifyProgress(message);
        }
    }

    @Override
    public void notifyWarning(String message) {

        for (ActionListener listener : listeners) {
            listener.notifyWarning(message);
        }
    }

    @Override
    public void notifyInfo(String message) {
        for (ActionListener listener : listeners) {
            listener.notifyInfo(message);
        }
    }

    @Override
    public void notifyCancelled() {
        for (ActionListener listener : listeners) {
            listener.notifyCancelled();
        }
    }

    @Override
    public void notifyRefresh() {
        for (ActionListener listener : listeners) {
            listener.notifyRefresh();
        }
    }

    /**
     * notifyResult and notifyResult2 are separate callbacks; each is forwarded only to the method
     * of the same name on the listeners.
     */
    @Override
    public void notifyResult(PaymentNetworkProvider provider, String cardId) {
        for (ActionListener listener : listeners) {
            listener.notifyResult(provider, cardId);
        }
    }

    /**
     * Logs like the token-id notifyFailure, but with a reprovision message, before forwarding.
     */
    @Override
    public void notifyError(String tokenId, CmsDErrorCode errorCode, String errorMessage, Exception exception) {
        MtpLogger.logWithCode(TAG, errorCode.getMeaErrorCode(), "onReprovisionFailure(cardId = %s, errorCode = %s, " +
                "errorMessage = %s)", tokenId, errorCode, errorMessage);

        for (ActionListener listener : listeners) {
            listener.notifyError(tokenId, errorCode, errorMessage, exception);
        }
    }

    @Override
    public void notifyResult2(PaymentNetworkProvider provider, String cardId) {
        for (ActionListener listener : listeners) {
            listener.notifyResult2(provider, cardId);
        }
    }

    /**
     * The overloads that take trtRc or userId are forwarded without logging, even though they
     * carry error codes.
     */
    @Override
    public void notifyFailure(String cardId, int trtRc, CmsDErrorCode errorCode, String errorMessage, Exception e) {
        for (ActionListener listener : listeners) {
            listener.notifyFailure(cardId, trtRc, errorCode, errorMessage, e);
        }
    }

    @Override
    public void notifyError(int trtRc, CmsDErrorCode errorCode, String errorMessage, Exception e) {
        for (ActionListener listener : listeners) {
            listener.notifyError(trtRc, errorCode, errorMessage, e);
        }
    }

    @Override
    public void notifyFailure(int trtRc, CmsDErrorCode errorCode, String errorMessage, Exception e) {
        for (ActionListener listener : listeners) {
            listener.notifyFailure(trtRc, errorCode, errorMessage, e);
        }
    }

    @Override
    public void notifyError(String cardId, int trtRc, CmsDErrorCode errorCode, String errorMessage, Exception e) {
        for (ActionListener listener : listeners) {
            listener.notifyError(cardId, trtRc, errorCode, errorMessage, e);
        }
    }

    @Override
    public void notifyDone() {
        for (ActionListener listener : listeners) {
            listener.notifyDone();
        }
    }

    @Override
    public void notifyCardsLoaded(String trtRc, String userId, @NonNull PaymentNetwork frontend, @NonNull List<MobileCardData> cards) {
        // The same cards list instance goes to every listener, so a change made by one listener is
        // seen by the ones after it.
        for (ActionListener listener : listeners) {
            listener.notifyCardsLoaded(trtRc, userId, frontend, cards);
        }
    }

    @Override
    public void notifyFailure(String cardId, String userId, CmsDErrorCode errorCode, String errorMessage, Exception e) {
        for (ActionListener listener : listeners) {
            listener.notifyFailure(cardId, userId, errorCode, errorMessage, e);
        }
    }

    @Override
    public void notifyError(String trtRc, String userId, CmsDErrorCode errorCode, String errorMessage, Exception e) {
        for (ActionListener listener : listeners) {
            listener.notifyError(trtRc, userId, errorCode, errorMessage, e);
        }
    }

    @Override
    public void notifyCardDeleted(String cardId, String userId) {
        for (ActionListener listener : listeners) {
            listener.notifyCardDeleted(cardId, userId);
        }
    }

    @Override
    public void notifyError(CmsDErrorCode errorCode, String errorMessage, Exception exception) {
        for (ActionListener listener : listeners) {
            listener.notifyError(errorCode, errorMessage, exception);
        }
    }

    @Override
    public void notifyEvent(String trtRc, String userId) {
        for (ActionListener listener : listeners) {
            listener.notifyEvent(trtRc, userId);
        }
    }

    @Override
    public void notifyCardChanged(String errorCode) {
        for (ActionListener listener : listeners) {
            listener.notifyCardChanged(errorCode);
        }
    }
}
