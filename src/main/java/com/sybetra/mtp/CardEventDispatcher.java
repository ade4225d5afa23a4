/*
 * Turns each CardEvent into calls on registered observers. The EventType picks one callback method
 * for each audience, and the event's fields supply its arguments. The only state kept here is the
 * CmsDCallback list. It is guarded by the instance lock and copied before each delivery, so
 * callbacks run without holding the lock. CardEvent is a mutable carrier filled through chained
 * setters before dispatch is called. The main-thread side re-reads CallbackRegistry on every
 * dispatch and turns failure fields into a MeaError through ErrorMapper or SdkError.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans each CardEvent out to two audiences: first the CmsDCallback list, called directly on the
 * dispatching thread, then the single listeners held by CallbackRegistry, which are posted to the
 * main thread.
 */
class CardEventDispatcher {

    /**
     * Holds each callback at most once, judged by equals. It is read and written only under the
     * instance lock, which addListener, removeListener and the snapshot in notifyListeners all
     * take.
     */
    private final List<CmsDCallback> listeners = new ArrayList<>();

    /**
     * Matches by reference rather than equals, and keeps scanning so every entry identical to the
     * argument is removed. An unknown listener leaves the list unchanged. A dispatch already in
     * progress still calls the removed listener, because it iterates its own copy.
     */
    public synchronized void removeListener(CmsDCallback listener) {
        for (Iterator<CmsDCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
            CmsDCallback currentCallback = iterator.next();
            if (listener == currentCallback) {
                iterator.remove();
            }
        }
    }

    /**
     * Duplicates are skipped using equals, so adding the same callback twice still yields one call
     * per event.
     */
    public synchronized void addListener(CmsDCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The direct callbacks all finish before any main-thread post is made. An exception thrown by
     * a CmsDCallback therefore stops the dispatch, and no main-thread listener hears of the event.
     * Neither step holds the instance lock while running callbacks.
     */
    public void dispatch(final CardEvent event) {
        notifyListeners(event);
        notifyMainListeners(event);
    }

    private void notifyListeners(CardEvent event) {
        final List<CmsDCallback> currentListeners;
        // Copying under the lock and iterating outside it lets a callback add or remove listeners
        // during delivery without a ConcurrentModificationException. Such changes apply from the
        // next dispatch.
        synchronized (this) {
            currentListeners = new CopyOnWriteArrayList<>(listeners);
        }
        for (CmsDCallback listener : currentListeners) {
            // The switch has no default, so a type without a case is ignored here. A null type
            // throws NullPointerException, but only when at least one listener is registered,
            // since the switch sits inside the loop.
            switch (event.getType()) {
                case CARD_PROVISION_SUCCESS:
                    listener.onCardProvisionSuccess(event.getCardId());
                    break;
                case CARD_PROVISION_FAILED:
                    listener.onCardProvisionFailed(event.getCardId(), event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
                case PAYMENT_TOKENS_REPLENISH_SUCCESS:
                    listener.onPaymentTokensReplenishSuccess(event.getCardId(), event.getReplenishCount());
                    break;
                case PAYMENT_TOKENS_REPLENISH_FAILED:
                    listener.onPaymentTokensReplenishFailed(event.getCardId(), event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
                case CARD_PIN_CHANGE_SUCCESS:
                    listener.onCardPinChangeSuccess(event.getCardId());
                    break;
                case CARD_PIN_CHANGE_FAILED:
                    // The card and wallet PIN failure callbacks take the event's replenish count
                    // as their count argument, as the replenish events do; the event carries only
                    // that one int field.
                    listener.onCardPinChangeFailed(event.getCardId(), event.getReplenishCount(), event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
                case CARD_PIN_SET_SUCCESS:
                    listener.onCardPinSetSuccess(event.getCardId());
                    break;
                case CARD_PIN_SET_FAILED:
                    listener.onCardPinSetFailed(event.getCardId(), event.getReplenishCount(), event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
                case WALLET_PIN_CHANGE_SUCCESS:
                    listener.onWalletPinChangeSuccess();
                    break;
                case WALLET_PIN_CHANGE_FAILED:
                    listener.onWalletPinChangeFailed(event.getReplenishCount(), event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
                case WALLET_PIN_SET_SUCCESS:
                    listener.onWalletPinSetSuccess();
                    break;
                case WALLET_PIN_SET_FAILED:
                    listener.onWalletPinSetFailed(event.getReplenishCount(), event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
                case CARD_PIN_RESET_SUCCESS:
                    listener.onCardPinResetSuccess(event.getCardId());
                    break;
                case WALLET_PIN_RESET_SUCCESS:
                    listener.onWalletPinResetSuccess();
                    break;
                case CARD_DELETE_SUCCESS:
                    listener.onCardDeleteSuccess(event.getCardId());
                    break;
                case CARD_DELETE_FAILED:
                    listener.onCardDeleteFailed(event.getCardId(), event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
                case CARD_PIN_CHANGE_STARTED:
                    listener.onCardPinChangeStarted(event.getCardId(), "");
                    break;
                case WALLET_PIN_CHANGE_STARTED:
                    listener.onWalletPinChangeStarted("");
                    break;
                case SESSION_REQUEST_SUCCESS:
                    listener.onSessionRequestSuccess();
                    break;
                case SESSION_REQUEST_FAILURE:
                    listener.onSessionRequestFailure(event.getErrorCode(), event.getErrorDetail(), event.getException());
                    break;
            }
        }
    }

    /**
     * Every listener is read from CallbackRegistry once, on the dispatching thread, before
     * anything is posted. A listener swapped in afterwards misses this event. The card PIN
     * listener is looked up by the event's card id, so only that card's listener is reached.
     */
    private void notifyMainListeners(@NonNull final CardEvent event) {
        CallbackRegistry listenerRepository = CallbackRegistry.getInstance();
        final MeaCardProvisionListener cardProvisionListener = listenerRepository.getCardProvisionListener();
        final MeaCardReplenishListener replenishListener = listenerRepository.getCardReplenishListener();
        final MeaCardPinListener cardPinListener = listenerRepository.getCardPinListener(event.getCardId());
        final SybeTraPinListener walletPinListener = listenerRepository.getWalletPinListener();
        final MeaDigitizedCardStateChangeListener digitizedCardStateChangeListener = listenerRepository.getDigitizedCardStateChangeListener();

        // A null event type throws NullPointerException here even when every listener is null,
        // because the switch runs regardless. By then the CmsDCallback list has already been
        // notified.
        switch (event.getType()) {
            case CARD_PROVISION_SUCCESS:
                // Provision success makes two posts, the PROVISIONED state change before the
                // completion callback. Each calls getCardRef separately and so receives its own
                // CardImpl for the same card id.
                if (digitizedCardStateChangeListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            digitizedCardStateChangeListener.onStateChanged(event.getCardRef(), MeaCardState.PROVISIONED);
                        }
                    });
                }
                if (cardProvisionListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cardProvisionListener.onCardProvisionCompleted(event.getCardRef());
                        }
                    });
                }
                break;
            case CARD_PROVISION_FAILED:
                if (cardProvisionListener != null) {
                    // Unlike the other failure cases, which map inside the posted runnable, this
                    // error is resolved now on the dispatching thread. A non-null error code goes
                    // through ErrorMapper. Otherwise a ConfigurationException supplies its own
                    // MeaError, and any other or absent exception yields SdkError 1007. Each
                    // branch tags the error with the event's card id.
                    final MeaError meaError;
                    if (event.getErrorCode() != null) {
                        meaError = ErrorMapper.toMeaError(event.getErrorCode(), event.getErrorDetail(),
                                event.getReason(), event.getCardId());
                    } else {
                        if (event.getException() instanceof ConfigurationException) {
                            meaError = new SdkError(((ConfigurationException)
                                    event.getException()).getMeaError()).setCardId(event.getCardId());
                        } else {
                            meaError = new SdkError(1007).setCardId(event.getCardId());
                        }
                    }
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cardProvisionListener.onCardProvisionFailure(event.getCardRef(), meaError);
                        }
                    });
                }
                break;
            case PAYMENT_TOKENS_REPLENISH_SUCCESS:
                if (replenishListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            replenishListener.onReplenishCompleted(event.getCardRef(), event.getReplenishCount());
                        }
                    });
                }
                break;
            case PAYMENT_TOKENS_REPLENISH_FAILED:
                if (replenishListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The MeaError is built when the runnable runs on the main thread,
                            // from the event's fields at that moment. Changing the event after
                            // dispatch would alter what is reported.
                            replenishListener.onReplenishFailed(event.getCardRef(), ErrorMapper.toMeaError(
                                    event.getErrorCode(), event.getErrorDetail(), event.getReason(), event.getCardId()));
                        }
                    });
                }
                break;
            case CARD_PIN_CHANGE_SUCCESS:
                if (cardPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cardPinListener.onCardPinChangeSuccess(event.getCardRef());
                        }
                    });
                }
                break;
            case CARD_PIN_CHANGE_FAILED:
                if (cardPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cardPinListener.onCardPinChangeFailed(event.getCardRef(), ErrorMapper.toMeaError(
                                    event.getErrorCode(), event.getErrorDetail(), event.getReason(), event.getCardId()));
                        }
                    });
                }
                break;
            case CARD_PIN_SET_SUCCESS:
                if (cardPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cardPinListener.onCardPinSetSuccess(event.getCardRef());
                        }
                    });
                }
                break;
            case CARD_PIN_SET_FAILED:
                if (cardPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cardPinListener.onCardPinSetFailed(event.getCardRef(),
                                    ErrorMapper.toMeaError(event.getErrorCode(), event.getErrorDetail(), event.getReason(), event.getCardId()));
                        }
                    });
                }
                break;
            case WALLET_PIN_CHANGE_SUCCESS:
                // Wallet PIN events go to the single wallet listener whatever the card id. The
                // failure errors are still tagged with the event's card id, which may be null.
                if (walletPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            walletPinListener.onWalletPinChangeSuccess();
                        }
                    });
                }
                break;
            case WALLET_PIN_CHANGE_FAILED:
                if (walletPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            walletPinListener.onWalletPinChangeFailed(ErrorMapper.toMeaError(event.getErrorCode(),
                                    event.getErrorDetail(), event.getReason(), event.getCardId()));
                        }
                    });
                }
                break;
            case WALLET_PIN_SET_SUCCESS:
                if (walletPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            walletPinListener.onWalletPinSetSuccess();
                        }
                    });
                }
                break;
            case WALLET_PIN_SET_FAILED:
                if (walletPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            walletPinListener.onWalletPinSetFailed(ErrorMapper.toMeaError(event.getErrorCode(), event.getErrorDetail(), event.getReason(), event.getCardId()));
                        }
                    });
                }
                break;
            // Only reset success has a case, because the event set has no reset failure type.
            case CARD_PIN_RESET_SUCCESS:
                if (cardPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cardPinListener.onCardPinResetCompleted(event.getCardRef());
                        }
                    });
                }
                break;
            case WALLET_PIN_RESET_SUCCESS:
                if (walletPinListener != null) {
                    MainThreadExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            walletPinListener.onWalletPinResetSuccess();
                        }
                    });
                }
                break;
            // These types have no main-thread listener and are delivered solely through the
            // CmsDCallback list.
            case CARD_DELETE_SUCCESS:
                break;
            case CARD_DELETE_FAILED:
                break;
            case CARD_PIN_CHANGE_STARTED:
                break;
            case WALLET_PIN_CHANGE_STARTED:
                break;
            case SESSION_REQUEST_SUCCESS:
                break;
            case SESSION_REQUEST_FAILURE:
                break;
        }
    }

    /**
     * Each value needs a case in notifyListeners to reach CmsDCallback listeners and one in
     * notifyMainListeners to reach main-thread listeners. A value left out of either switch is
     * silently dropped for that audience.
     */
    public enum EventType {
        CARD_PROVISION_SUCCESS,
        CARD_PROVISION_FAILED,

        PAYMENT_TOKENS_REPLENISH_SUCCESS,
        PAYMENT_TOKENS_REPLENISH_FAILED,

        CARD_DELETE_SUCCESS,
        CARD_DELETE_FAILED,

        CARD_PIN_CHANGE_SUCCESS,
        CARD_PIN_CHANGE_FAILED,

        CARD_PIN_SET_SUCCESS,
        CARD_PIN_SET_FAILED,

        WALLET_PIN_CHANGE_SUCCESS,
        WALLET_PIN_CHANGE_FAILED,

        WALLET_PIN_SET_SUCCESS,
        WALLET_PIN_SET_FAILED,

        CARD_PIN_CHANGE_STARTED,
        WALLET_PIN_CHANGE_STARTED,

        CARD_PIN_RESET_SUCCESS,
        WALLET_PIN_RESET_SUCCESS,

        SESSION_REQUEST_SUCCESS,
        SESSION_REQUEST_FAILURE
    }

    /**
     * As a non-static inner class, a CardEvent can only be created through an existing dispatcher
     * instance. Setters return this, so an event is built in one chain, such as setType, setCardId
     * and setErrorCode, and then passed to dispatch.
     */
    public class CardEvent {

        /**
         * Fields default to null or zero. An event built without setReplenishCount reports zero,
         * and one built without setType makes dispatch throw.
         */
        private EventType type;
        private CmsDErrorCode errorCode;
        private int replenishCount;
        @Nullable
        private String errorDetail;
        @Nullable
        private Exception exception;
        @Nullable
        private String reason;
        private String cardId;

        @Nullable
        public String getCardId() {
            return cardId;
        }

        public CardEvent setCardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        public CardEvent setException(@Nullable Exception exception) {
            this.exception = exception;
            return this;
        }

        public CardEvent setErrorCode(CmsDErrorCode errorCodeType) {
            this.errorCode = errorCodeType;
            return this;
        }

        public CardEvent setType(EventType eventType) {
            this.type = eventType;
            return this;
        }

        public EventType getType() {
            return type;
        }

        public CmsDErrorCode getErrorCode() {
            return errorCode;
        }

        public int getReplenishCount() {
            return replenishCount;
        }

        @Nullable
        public String getErrorDetail() {
            return errorDetail;
        }

        @Nullable
        public Exception getException() {
            return exception;
        }

        /**
         * Builds a new CardImpl on every call, wrapping the current card id even when it is null,
         * so two calls never return the same object.
         */
        @NonNull
        public CardImpl getCardRef() {
            return new CardImpl(cardId);
        }

        @Nullable
        public String getReason() {
            return reason;
        }

        @Override
        @NonNull
        public String toString() {
            return "";
        }

        public CardEvent setReplenishCount(int replenishCount) {
            this.replenishCount = replenishCount;
            return this;
        }

        public CardEvent setErrorDetail(@Nullable String errorDetail) {
            this.errorDetail = errorDetail;
            return this;
        }
    }
}
