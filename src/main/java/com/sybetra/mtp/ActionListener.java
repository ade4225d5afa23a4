/*
 * Callback interface for reporting outcomes to a listener: errors and failures, results, card
 * loading and deletion, events, and lifecycle signals such as started, progress, warning, info,
 * cancelled, refresh and done. The error and failure methods are overloads that differ only in how
 * much context they carry: an optional numeric code, a token reference and a wallet service name,
 * each with a CmsDErrorCode, a message and an exception.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.List;

interface ActionListener {

    /**
     * notifyFailure has the same overloads as notifyError except the one with neither a numeric
     * code nor a token reference, so a change to one family usually needs a matching change in the
     * other.
     */
    void notifyError(
            int errorCode,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyError(
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyResult(PaymentNetworkProvider paymentNetworkProvider, String message);

    void notifyCardChanged(String message);

    void notifyError(
            String tokenUniqueReference,
            int errorCode,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyError(
            String tokenUniqueReference,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyEvent(String tokenUniqueReference, String message);

    void notifyError(
            String walletServiceName,
            String tokenUniqueReference,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    /**
     * Both paymentNetwork and mobileCards are marked non-null, so an implementation may iterate
     * the list without a null check, though the list may still be empty.
     */
    void notifyCardsLoaded(
            String message,
            String countryCode,
            @NonNull PaymentNetwork paymentNetwork,
            @NonNull List<MobileCardData> mobileCards);

    void notifyDone();

    void notifyFailure(
            int errorCode,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyResult2(PaymentNetworkProvider paymentNetworkProvider, String message);

    void notifyFailure(
            String tokenUniqueReference,
            int errorCode,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyFailure(
            String tokenUniqueReference,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyCardDeleted(String tokenUniqueReference, String message);

    void notifyFailure(
            String walletServiceName,
            String tokenUniqueReference,
            CmsDErrorCode cmsDErrorCode,
            String message,
            Exception exception);

    void notifyStarted();

    /**
     * notifyProgress, notifyWarning and notifyInfo each take a single string parameter named
     * paymentNetwork.
     */
    void notifyProgress(String paymentNetwork);

    void notifyWarning(String paymentNetwork);

    void notifyInfo(String paymentNetwork);

    void notifyCancelled();

    void notifyRefresh();

}
