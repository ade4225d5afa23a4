/*
 * Queued command that POSTs the payment app instance id, provider id and keyset id to the
 * requestSession path, and on success marks the queue to wait for a session. It first checks the
 * management service's keyset and the key provider's ids. Each missing input and each exception
 * caught while building or sending ends in onFailure with REMOVE_FROM_QUEUE, and onFailure widens
 * that to CLEAR_QUEUE before notifying the callback.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.gson.Gson;

class RequestSessionCommand extends BaseCommand {

    public RequestSessionCommand(String baseUrl, HttpRequestSender httpRequestSender, CryptoService mobileKeysProvider,
                                    SessionManager sessionManager, CommandExecutor commandExecutor,
                                    TransactionListener transactionStorage, CommandListener callback, Clock clock) {
        super(baseUrl, httpRequestSender, mobileKeysProvider, sessionManager, commandExecutor,
                transactionStorage, callback, clock);
    }

    @Override
    public String getRequestId() {
        // The id is the remote management URL joined with the same path that getPath returns, so
        // all instances against one service share an id.
        return this.managementService.getRemoteManagementUrl() + "/paymentapp/1/0/requestSession";
    }

    /**
     * Makes a new session command ready to be queued: no state from an earlier run.
     */
    public void prepare() {
        setState(CommandState.UNKNOWN);
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public String getPath() {
        return "/paymentapp/1/0/requestSession";
    }

    @Override
    public void cancel() {
        // Unlike onFailure, cancel keeps REMOVE_FROM_QUEUE rather than widening it to CLEAR_QUEUE.
        setState(CommandState.CANCELED);
        callback.notifyFailure(this, CmsDErrorCode.COMMAND_CANCELED, "Request Session command cancelled.", null);
        failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
    }

    @Override
    public void onSuccess(@Nullable CommandResponse response) {
        setState(CommandState.SUCCESS);
        // The response is not read, because parseResponse returns null; success only records
        // WAIT_FOR_SESSION as the next action and reports done.
        this.successAction = CommandSuccessAction.WAIT_FOR_SESSION;
        callback.notifyDone(this);
    }

    @Override
    public void onFailure(CommandFailureAction failureAction, CmsDErrorCode errorCode,
                                String errorMessage, @Nullable Exception errorCause) {
        this.errorCode = errorCode;
        setState(CommandState.FAILED);
        this.failureAction = failureAction;

        // Only these two actions are widened to CLEAR_QUEUE and reported; any other action is
        // stored as given, and the callback hears nothing.
        if (failureAction == CommandFailureAction.REMOVE_FROM_QUEUE
                || failureAction == CommandFailureAction.INVALIDATE_SESSION_AND_TRY_AGAIN) {
            this.failureAction = CommandFailureAction.CLEAR_QUEUE;
            callback.notifyFailure(this, errorCode, errorMessage, errorCause);
        }
    }

    @Override
    public boolean isRetryable() {
        // Never retried; a failure is final for this instance.
        return false;
    }

    /**
     * Any two RequestSessionCommand instances are equal, so equality-based lookups treat every
     * pending session request as the same one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RequestSessionCommand;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void execute(Gson jsonCodec) {
        KeysetRecord mobileKeysData = managementService.getManagementConfig().getKeysetRecord();

        // A missing or invalid keyset ends the command before any id is read.
        if (!managementService.isCommunicationParamsValid(mobileKeysData)) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.MOBILE_KEYS_MISSING,
                    "Failed to execute request session command",null);
            return;
        }

        byte[] instanceIdBytes = keyProvider.getPaymentAppInstanceId();
        if (instanceIdBytes == null) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.INTERNAL,
                    "Payment App Instance Id is null.",null);
            return;
        }

        byte[] providerIdBytes = keyProvider.getPaymentAppProviderId();
        if (providerIdBytes == null) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.INTERNAL,
                    "Payment App Provider Id is null.",null);
            return;
        }

        PaymentAppInfo info;

        try {
            // new String(byte[]) decodes with the platform default charset.
            info = new PaymentAppInfo(new String(instanceIdBytes), new String(providerIdBytes), mobileKeysData.getKeysetId());
            info.toString();

            sendRequest(jsonCodec, info.toJson(jsonCodec));
        } catch (HttpException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR,
                    "Failed to execute Session HTTP request.", e);
        } catch (MeaCryptoException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED,
                    "Failed to execute request session command.",e);
        } catch (CmsDException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, e.getErrorCode(), e.getMessage(), e);
        } catch (IOException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, e.getMessage(), e);
        }
    }

    @Nullable
    @Override
    public CommandResponse parseResponse(Gson jsonCodec, byte[] responseBody) {
        return null;
    }
}
