/*
 * Callback interface for command progress and outcomes: start, progress, updates, results, loaded
 * cards, completion, and ends such as failure, cancel, timeout, abort and retry. All methods
 * except notifyInfo and notifyEvent(String, String) take the Command they concern, some also take
 * a command queue id, and every exception parameter may be null. DeleteTokenCommand receives one
 * through its constructor and hands it to BaseCommand.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

interface TransactionListener {

    void notifyEvent(int commandQueueId, Command command, CmsDErrorCode errorCode, String message, @Nullable Exception sourceException);

    void notifyStarted(Command command);

    /**
     * Parameter order varies between overloads: here the error code comes before the message,
     * while the five-argument failure, cancel, timeout, abort and retry methods take the message
     * first; swapping the two string arguments still compiles.
     */
    void notifyFailure(Command command, CmsDErrorCode errorCode, String message, @Nullable Exception sourceException);

    void notifyEvent(Command command, String tokenUniqueReference);

    void notifyFailure(Command command, String message, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyEvent(Command command, String message, String paymentNetwork);

    void notifyCardsLoaded(Command command, String message, String countryCode, @NonNull PaymentNetwork paymentNetwork, @NonNull List<MobileCardData> mobileCards);

    /**
     * The provider may be null, so implementations must check it before use; notifyResult2 takes
     * the same arguments.
     */
    void notifyResult(Command command, @Nullable PaymentNetworkProvider paymentNetworkProvider, String message);

    void notifyInfo(String message);

    void notifyEvent(String message, String paymentNetwork);

    /**
     * notifyEvent and notifyEvent2 here share one parameter list, as do notifyFailure(Command,
     * String, ...), notifyFailure2 and notifyFailure3, so callers choose among them by name alone.
     */
    void notifyEvent(String message, int commandQueueId, Command command, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyEvent2(String message, int commandQueueId, Command command, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyFailure(int commandQueueId, Command command, CmsDErrorCode errorCode, String message, @Nullable Exception sourceException);

    void notifyDone(Command command);

    void notifyProgress(Command command, String message);

    void notifyFailure2(Command command, String message, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyProgress(Command command, String message, String paymentNetwork);

    void notifyResult2(Command command, @Nullable PaymentNetworkProvider paymentNetworkProvider, String message);

    void notifyComplete(Command command);

    void notifyUpdate(Command command, String message);

    void notifyFailure3(Command command, String message, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyUpdate(Command command, String message, String paymentNetwork);

    void notifyCancelled(Command command, String message, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyTimeout(Command command, String message, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyAbort(Command command, String message, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

    void notifyRetry(Command command, String message, CmsDErrorCode errorCode, String paymentNetwork, @Nullable Exception sourceException);

}
