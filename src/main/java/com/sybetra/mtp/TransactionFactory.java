/*
 * Creates the command objects for the provisioning and token-management requests, each built from
 * one set of shared collaborators held by the factory. Every factory method stamps its command
 * with a new id from newTimestampId. Callers only pass the per-request arguments such as token id,
 * PIN or result details. Two methods take a SessionManager of their own, which the command
 * receives in place of the factory's.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/* default */ class TransactionFactory {

    private HttpRequestSender store;
    private CryptoService cache;

    private final CommandExecutor storageAccess;
    private final TransactionListener settings;
    private final SessionManager deviceInfo;
    private CommandListener transport;
    private final Clock executor;

    /**
     * Increments on every id the factory creates and is never reset, so ids from one factory stay
     * distinct even within a single millisecond.
     */
    private final AtomicLong idCounter = new AtomicLong();

    public TransactionFactory(final HttpRequestSender store,
                              final CryptoService cache,
                              final TransactionListener settings,
                              final SessionManager deviceInfo,
                              final CommandExecutor storageAccess,
                              final CommandListener transport,
                              final Clock executor) {
        this.store = store;
        this.cache = cache;

        this.deviceInfo = deviceInfo;
        this.storageAccess = storageAccess;
        this.settings = settings;
        this.transport = transport;

        this.executor = executor;
    }

    public RequestSessionCommand createDefault() {
        return new RequestSessionCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                executor
        );
    }

    public ProvisionCommand createTokenRequest(final String tokenId) {
        return new ProvisionCommand(
                tokenId,
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                executor
        );
    }

    public ReprovisionCommand createSessionRequest(final String tokenId) {
        return new ReprovisionCommand(
                tokenId,
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                executor
        );
    }

    /**
     * The nullable arguments are handed to the command unchanged, and the command itself decides
     * what null means for each of them.
     */
    public ReplenishCommand createNetworkRequest(final String tokenId,
                                                 @NonNull final PaymentNetwork issuerId,
                                                 @Nullable final ByteData keyFingerprintIds,
                                                 @Nullable final Integer cvms,
                                                 @Nullable final CredentialRecord2[] transactionCredentials,
                                                 @Nullable final TransactionLogs lvtRecords) {
        return new ReplenishCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                tokenId,
                issuerId,
                keyFingerprintIds,
                cvms,
                transactionCredentials,
                lvtRecords,
                executor
        );
    }

    /**
     * The deviceInfo parameter shadows the field, so the command receives the caller's
     * SessionManager, not the one given to the constructor.
     */
    public NotifyReprovisioningResultCommand createDeviceRequest(final SessionManager deviceInfo,
                                                                 final String tokenId,
                                                                 @Nullable final String reason,
                                                                 @Nullable final String reasonDetails,
                                                                 final String result) {
        return new NotifyReprovisioningResultCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                tokenId,
                reason,
                reasonDetails,
                result,
                executor
        );
    }

    public NotifyReplenishResultCommand createSimpleRequest(final String id) {
        return new NotifyReplenishResultCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                id,
                executor
        );
    }

    public SetPinCommand createKeyedRequest(@Nullable final String cardPin,
                                            final CardKind authControl) {
        return new SetPinCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                cardPin,
                authControl,
                executor
        );
    }

    /**
     * A seventeen-digit UTC timestamp down to milliseconds, followed by the counter with no
     * separator. The third id from a factory, for example, ends in "3" after its timestamp.
     */
    @NonNull
    private String newTimestampId() {
        // The formatter's own UTC zone is what fixes the printed fields, since the Calendar only
        // supplies the instant.
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(cal.getTime()) + idCounter.incrementAndGet();
    }

    /**
     * As with createDeviceRequest, the SessionManager passed here replaces the factory's in the
     * command.
     */
    public NotifyProvisioningResultCommand createRecordRequest(final SessionManager deviceInfo,
                                                               final String tokenIds,
                                                               @Nullable final String errorId,
                                                               @Nullable final String errorCode,
                                                               final String payload) {
        return new NotifyProvisioningResultCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                tokenIds,
                errorId,
                errorCode,
                payload,
                executor
        );
    }

    public DeleteTokenCommand createApplicationRequest(final String notificationType,
                                                       final CredentialRecord2[] appsAndTokens) {
        return new DeleteTokenCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                notificationType,
                appsAndTokens,
                executor
        );
    }

    public ChangePinCommand createAuthenticatedRequest(@Nullable final String cardPin,
                                                       final CardKind authControl) {
        return new ChangePinCommand(
                newTimestampId(),
                store,
                cache,
                deviceInfo,
                storageAccess,
                settings,
                transport,
                cardPin,
                authControl,
                executor
        );
    }
}
