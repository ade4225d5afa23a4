/*
 * Queued command that POSTs a token's credential statuses to the delete endpoint. execute marks it
 * executing, builds a CredentialsStatusRequest, passes its JSON through createRequest and sends
 * it, and any caught failure goes to onFailure with REMOVE_FROM_QUEUE. onSuccess and onFailure set
 * the command state and the queue action fields and report to the callback, while cancel reports a
 * cancellation whose effect depends on the current state.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.gson.Gson;

/**
 * Delete Token command.
 */
class DeleteTokenCommand extends BaseCommand {
    private final String tokenUniqueReference;
    private final CredentialRecord2[] statuses;
    /**
     * Same value as the command id, so the request body carries the id the command was created
     * with.
     */
    private final String requestId;

    public DeleteTokenCommand(String id,
                              HttpRequestSender httpRequestSender,
                              CryptoService cryptoService,
                              SessionManager sessionManager,
                              CommandExecutor commandExecutor,
                              TransactionListener transactionListener,
                              CommandListener commandListener,
                              String tokenUniqueReference,
                              CredentialRecord2[] statuses,
                              Clock clock) {
        super(id, httpRequestSender, cryptoService, sessionManager, commandExecutor, transactionListener, commandListener, clock);

        this.tokenUniqueReference = tokenUniqueReference;
        this.statuses = statuses;
        this.requestId = id;
    }

    @Override
    public CommandResponse parseResponse(Gson visitor, byte[] data) throws IOException {
        return CommandResponse.parse(visitor, data);
    }

    /**
     * A queue-full or duplicate command is only reported, leaving its state and failure action
     * unchanged; any other state becomes CANCELED and is marked for removal from the queue. In
     * every branch the token reference is passed before the error code and the message text after
     * it.
     */
    @Override
    public void cancel() {
        if (getState() == CommandState.TOO_MANY_COMMANDS_IN_QUEUE) {
            callback.notifyFailure3(this, tokenUniqueReference, CmsDErrorCode.COMMAND_CANCELED, "Too many commands already in queue.", null);
        } else {
            if (getState() == CommandState.DUPLICATE) {
                callback.notifyFailure3(this, tokenUniqueReference, CmsDErrorCode.COMMAND_CANCELED, "Duplicate Request", null);
                return;
            }

            setState(CommandState.CANCELED);
            callback.notifyFailure3(this, tokenUniqueReference, CmsDErrorCode.COMMAND_CANCELED,
                    "Delete Token command cancelled or Could not get a valid session from CMS-D.", null);
            failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
        }
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    /**
     * Two delete commands are equal when their token references match ignoring case, so ABC and
     * abc count as the same request; the other command's token must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DeleteTokenCommand) {
            DeleteTokenCommand that = (DeleteTokenCommand) o;
            return that.tokenUniqueReference.equalsIgnoreCase(this.tokenUniqueReference);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getPath() {
        return "/paymentapp/1/0/delete";
    }

    @Override
    public void onSuccess(@Nullable CommandResponse commandResponse) {
        // The response body is ignored; success depends only on this method being called.
        setState(CommandState.SUCCESS);
        successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
        callback.notifyEvent(this, tokenUniqueReference);
    }

    @Override
    public void onFailure(CommandFailureAction action, CmsDErrorCode cmsDErrorCode, String message, Exception exception) {
        // The error code and action are recorded for every failure, but the callback fires only
        // for REMOVE_FROM_QUEUE; other actions report nothing from here.
        errorCode = cmsDErrorCode;
        setState(CommandState.FAILED);
        failureAction = action;

        if (action == CommandFailureAction.REMOVE_FROM_QUEUE) {
            callback.notifyFailure3(this, tokenUniqueReference, cmsDErrorCode, message, exception);
        }
    }

    @Override
    public void execute(Gson visitor) {
        try {
            // The state is set before the request is built, so a failure below moves it from
            // EXECUTING to FAILED.
            setState(CommandState.EXECUTING);

            CredentialsStatusRequest request = new CredentialsStatusRequest(requestId, tokenUniqueReference, statuses);

            request.toString();

            // The JSON body goes through createRequest and is serialised with the same Gson
            // instance before sendRequest.
            sendRequest(visitor, createRequest(request.toJson()).serialize(visitor));
        } catch (HttpException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR, "Failed to execute Delete Token HTTP request.", e);
        } catch (MeaCryptoException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, "Failed to execute Delete Token command.", e);
        } catch (CmsDException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, e.getErrorCode(), e.getMessage(), e);
        } catch (IOException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, e.getMessage(), e);
        }
    }

}
