/*
 * Queued command that POSTs a replenishment result for one token to the notifyReplenishResult
 * path. execute marks the command executing, builds a JSON body from the request id and token
 * reference, wraps it with createRequest and sends it. Each checked failure on that path becomes
 * onFailure with REMOVE_FROM_QUEUE. Success, cancellation and failures that drop the command all
 * report through the callback with the token reference.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.gson.Gson;

class NotifyReplenishResultCommand extends BaseCommand
{
    private final String tokenUniqueReference;


    public NotifyReplenishResultCommand(String cardId, HttpRequestSender httpClient, CryptoService config, SessionManager sessionManager,
                                        CommandExecutor commandExecutor, TransactionListener listener, CommandListener callback, String tokenUniqueReference,
                                        Clock clock)
    {
        super(cardId, httpClient, config, sessionManager, commandExecutor, listener, callback, clock);

        this.tokenUniqueReference = tokenUniqueReference;
    }


    @Override
    public void onSuccess(@Nullable CommandResponse response)
    {
        setState(CommandState.SUCCESS);
        // Set before the callback, so a listener inspecting the command already sees the final
        // action.
        successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
        callback.notifyEvent(this, tokenUniqueReference, getId());
    }

    @Override
    public void cancel()
    {
        setState(CommandState.CANCELED);
        // Cancellation is reported through the timeout callback with COMMAND_CANCELED.
        callback.notifyTimeout(this, tokenUniqueReference, CmsDErrorCode.COMMAND_CANCELED, "Notify replenish Result command cancelled or Could not get a valid session from CMS-D",
                               null);
        failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
    }


    @Override
    public MeaHttpMethod getHttpMethod()
    {
        return MeaHttpMethod.POST;
    }


    @Override
    public boolean equals(Object other)
    {
        return false;
    }


    @Override
    public int hashCode()
    {
        return super.hashCode();
    }


    @Override
    public String getPath()
    {
        return "/paymentapp/1/0/notifyReplenishResult";
    }

    @Override
    public void onFailure(CommandFailureAction failureAction, CmsDErrorCode errorCode, String data, @Nullable Exception exception)
    {
        // State and action are always recorded, but the listener is told only when the command
        // leaves the queue; other actions record the failure silently.
        this.errorCode = errorCode;
        setState(CommandState.FAILED);
        this.failureAction = failureAction;

        if(failureAction == CommandFailureAction.REMOVE_FROM_QUEUE)
        {
            callback.notifyTimeout(this, tokenUniqueReference, errorCode, data, exception);
        }
    }


    @Override
    public void execute(Gson visitor)
    {
        try
        {
            setState(CommandState.EXECUTING);
            final String requestId = getId();
            final ReplenishRequest replenishRequest = new ReplenishRequest(requestId, tokenUniqueReference);
            replenishRequest.toString();
            final String jsonRequest = replenishRequest.toJson(visitor);

            final String request = createRequest(jsonRequest).serialize(visitor);

            sendRequest(visitor, request);
        }
        catch (MeaCryptoException e)
        {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, "Failed to execute replenish notify result command.", e);
        }
        catch (HttpException e)
        {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR, "Failed to execute replenish notify result HTTP request.", e);
        }
        catch (CmsDException e)
        {
            // CMS-D errors keep their own code and message; crypto, network and IO failures get
            // fixed codes.
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, e.getErrorCode(), e.getMessage(), e);
        }
        catch (IOException e)
        {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, e.getMessage(), e);
        }
    }


    @Override
    public CommandResponse parseResponse(Gson visitor, byte[] responseData) throws IOException
    {
        // Parses with the same Gson instance used to build the request.
        return CommandResponse.parse(visitor, responseData);
    }
}
