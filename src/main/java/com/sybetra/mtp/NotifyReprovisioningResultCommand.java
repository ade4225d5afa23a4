/*
 * Reports a reprovisioning result to the server as a POST to the notifyReprovisioningResult path.
 * execute() builds a CardOperationResponse and encrypts its JSON through createRequest(). It then
 * serializes the envelope with the given Gson and passes it to sendRequest(). Every exception
 * thrown along the way becomes onFailure() with REMOVE_FROM_QUEUE. Results reach the
 * TransactionListener: success through notifyStarted(), and final failure or cancellation through
 * notifyAbort() with the referenceId.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.gson.Gson;

/**
 * Extends the raw BaseCommand type, so onSuccess() and parseResponse() work with plain
 * CommandResponse.
 */
class NotifyReprovisioningResultCommand extends BaseCommand {

    /**
     * These four values are copied into a new CardOperationResponse on each execute().
     */
    private String referenceId;
    @Nullable
    private String sessionToken;
    @Nullable
    private String notifyData;
    private String resultData;


    public NotifyReprovisioningResultCommand(String id, HttpRequestSender httpClient, CryptoService cryptoService,
                                             SessionManager sessionDataStore, CommandExecutor keyProvider,
                                             TransactionListener callback, CommandListener managementService,
                                             String referenceId, @Nullable String sessionToken,
                                             @Nullable String notifyData, String resultData, Clock retryPolicy) {
        super(id, httpClient, cryptoService, sessionDataStore, keyProvider, callback, managementService, retryPolicy);

        this.referenceId = referenceId;
        this.sessionToken = sessionToken;
        this.notifyData = notifyData;
        this.resultData = resultData;
    }

    @Override
    public void execute(Gson credentials) {
        try {
            // getId() returns the id passed to the constructor, which becomes the request's second
            // field.
            CardOperationResponse request = new CardOperationResponse(
                    referenceId,
                    getId(),
                    sessionToken,
                    notifyData,
                    resultData);

            request.toString();

            // createRequest() must come before sendRequest(), since it leases the session and sets
            // the counter that the reply check relies on.
            EncryptedRequestBody encryptedRequest = createRequest(request.toJson());
            String payload = encryptedRequest.serialize(credentials);
            sendRequest(credentials, payload);

        } catch (HttpException e) {
            // HTTP failures map to NETWORK_ERROR, crypto failures to SDK_CRYPTO_OPERATION_FAILED,
            // CmsDException keeps its own code, and I/O errors from parsing map to
            // REMOTE_DATA_ERROR.
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR,
                    "Failed to execute Notify Provision Result HTTP request.", e);
        } catch (MeaCryptoException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED,
                    "Failed to execute Notify Provision Result command.", e);
        } catch (CmsDException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, e.getErrorCode(), e.getMessage(), e);
        } catch (IOException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, e.getMessage(), e);
        }
    }


    @Override
    public void onSuccess(@Nullable CommandResponse response) {
        // Reached from sendRequest() for 200 or 204 replies that carry no error code; response is
        // null for an empty body.
        setState(CommandState.SUCCESS);
        successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
        callback.notifyStarted(this);
    }

    @Override
    public void onFailure(CommandFailureAction commandFailureAction, CmsDErrorCode errorCode, String errorMessage, Exception cause) {
        // Only REMOVE_FROM_QUEUE notifies the listener. RETRY and INVALIDATE_SESSION_AND_TRY_AGAIN
        // are just left in failureAction for the queue to act on.
        this.errorCode = errorCode;
        setState(CommandState.FAILED);
        this.failureAction = commandFailureAction;

        if (failureAction == CommandFailureAction.REMOVE_FROM_QUEUE) {
            callback.notifyAbort(this, referenceId, errorCode, errorMessage, null);
        }
    }

    @Override
    public void cancel() {
        // Afterwards the state is CANCELED and failureAction is REMOVE_FROM_QUEUE; the listener
        // hears COMMAND_CANCELED with the referenceId.
        setState(CommandState.CANCELED);

        callback.notifyAbort(this, referenceId, CmsDErrorCode.COMMAND_CANCELED,
                "Notify Provisioning Result command cancelled or Could not get a valid session from CMS-D", null);

        failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
    }


    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public String getPath() {
        return "/paymentapp/1/0/notifyReprovisioningResult";
    }

    public String getReferenceId() {
        return referenceId;
    }

    @Override
    public CommandResponse parseResponse(Gson credentials, byte[] responseBytes) throws IOException {
        // Any IOException from parsing propagates through sendRequest() to the catch in execute().
        CommandResponse response = CommandResponse.parse(credentials, responseBytes);
        return response;
    }


    @Override
    public boolean equals(Object other) {
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
