/*
 * Queued command that posts a card's provisioning result to the notifyProvisioningResult path.
 * execute builds a CardOperationResponse, wraps its JSON with createRequest and sends it.
 * onSuccess and onFailure set the command state and the queue action held in BaseCommand's fields,
 * then report to the TransactionListener callback. Every failure path, including cancel, chooses
 * REMOVE_FROM_QUEUE.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.gson.Gson;

class NotifyProvisioningResultCommand extends BaseCommand {

    private String cardId;
    /**
     * The two optional references may be null and are copied into the request body as they are.
     */
    @Nullable
    private String referenceId;
    @Nullable
    private String secondaryRef;
    private String resultPayload;

    public NotifyProvisioningResultCommand(String commandId,
                                           HttpRequestSender requestSender,
                                           CryptoService cryptoService,
                                           SessionManager sessionManager,
                                           CommandExecutor executor,
                                           TransactionListener callback,
                                           CommandListener delegate,
                                           String cardId,
                                           @Nullable String referenceId,
                                           @Nullable String secondaryRef,
                                           String resultPayload,
                                           Clock clock) {
        super(commandId, requestSender, cryptoService, sessionManager, executor, callback, delegate, clock);

        this.cardId = cardId;
        this.referenceId = referenceId;
        this.secondaryRef = secondaryRef;
        this.resultPayload = resultPayload;
    }

    @Override
    public void execute(Gson visitor) {
        try {
            // The body carries both the card id and this command's own id, taken from getId.
            CardOperationResponse cardOperationRequest = new CardOperationResponse(cardId, getId(), referenceId, secondaryRef, resultPayload);
            cardOperationRequest.toString();
            // The JSON is wrapped by createRequest and serialized with the same Gson before
            // sending; a MeaCryptoException from these steps is reported as
            // SDK_CRYPTO_OPERATION_FAILED.
            EncryptedRequestBody request = createRequest(cardOperationRequest.toJson());
            sendRequest(visitor, request.serialize(visitor));
        } catch (HttpException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR, "Failed to execute " +
                    "Notify Provision Result HTTP request.", e);
        } catch (MeaCryptoException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED,
                    "Failed to execute " + "Notify Provision Result command.", e);
        } catch (CmsDException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, e.getErrorCode(), e.getMessage(), e);
        } catch (IOException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, e.getMessage(), e);
        }
    }

    @Override
    public void cancel() {
        // The callback is told of the cancellation before failureAction is set, and its message
        // also covers the case where no valid session could be obtained.
        setState(CommandState.CANCELED);
        callback.notifyFailure2(this, cardId, CmsDErrorCode.COMMAND_CANCELED, "Notify Provisioning " +
                "Result command cancelled or Could not get a valid session from CMS-D", null);
        failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getPath() {
        return "/paymentapp/1/0/notifyProvisioningResult";
    }

    public String getCardId2() {
        return cardId;
    }

    @Override
    public CommandResponse parseResponse(Gson visitor, byte[] response) throws IOException {
        // An IOException from parsing propagates to the caller.
        return CommandResponse.parse(visitor, response);
    }

    @Override
    public void onSuccess(@Nullable CommandResponse result) {
        // The parsed response is not read; the command is marked SUCCESS and REMOVE_FROM_QUEUE
        // before notifyComplete is called.
        setState(CommandState.SUCCESS);
        successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
        callback.notifyComplete(this);
    }

    @Override
    public void onFailure(CommandFailureAction action, CmsDErrorCode code, String message, Exception e) {
        // The error code, state and action are stored before any notification. The callback is
        // called only for REMOVE_FROM_QUEUE, and it receives null in place of the exception.
        errorCode = code;
        setState(CommandState.FAILED);
        failureAction = action;

        if (action == CommandFailureAction.REMOVE_FROM_QUEUE) {
            callback.notifyFailure2(this, cardId, code, message, null);
        }
    }
}
