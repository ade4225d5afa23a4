/*
 * Builds the card transaction history request for one token, validated by TokenReferenceValidator,
 * sent by POST. The inherited request flow parses the JSON reply in parseResponse and delivers the
 * result to the listener.
 */
package com.sybetra.mtp;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.util.List;

import com.google.gson.Gson;

class TransactionHistoryRequest extends AbstractRequest<CardTransactionHistory>
{
    private MeaGetCardTransactionHistoryListener listener;

    public TransactionHistoryRequest(CardDatabase ldeCardRepository, CryptoOperations credentialsOperations, Gson credentialsVisitor, String tokenUniqueReference, MeaGetCardTransactionHistoryListener listener) throws MeaInternalException
    {
        super(ldeCardRepository, credentialsOperations, credentialsVisitor, new TokenReferenceValidator(tokenUniqueReference));
        this.listener = listener;
    }

    @Override
    @WorkerThread
    public ApiResult<CardTransactionHistory, MeaError> parseResponse(String requestLog, String response)
    {
        CardTransactionHistory transactionHistory;

        try
        {
            // A null parse result becomes a ResponseDataException, so it maps to an error like any
            // other failure. Each error result carries requestLog as its message.
            transactionHistory = parseJsonResponse(response, CardTransactionHistory.class);
            if (transactionHistory == null)
            {
                throw new ResponseDataException("Response data is null.");
            }
            transactionHistory.validate();
        }
        catch (MeaInternalException | MeaCryptoException | InvalidInputException | ConfigurationException | ResponseDataException | IOException e)
        {
            final MeaError meaError = ErrorMapper2.toMeaError(e);
            return new ApiResult<CardTransactionHistory, MeaError>().setError(meaError).setMessage(requestLog);
        }

        return new ApiResult<CardTransactionHistory, MeaError>().setValue(transactionHistory).setMessage(requestLog);
    }

    @Override
    public FlaggedValue getRequestLog()
    {
        return Endpoint.CARD_TRANSACTION_HISTORY;
    }

    @Override
    public MeaHttpMethod getHttpMethod()
    {
        return MeaHttpMethod.POST;
    }

    /**
     * Does nothing when no listener is set. Errors go through MeaCallbacks.notifyFailure. A result
     * with no value reports code 501 straight to the listener. Otherwise the listener gets the
     * token transactions list.
     */
    @Override
    public void deliver(ApiResult<CardTransactionHistory, MeaError> apiResult)
    {
        if (listener != null)
        {
            if (apiResult.hasError())
            {
                final MeaError error = apiResult.getErrorValue();
                MeaCallbacks.notifyFailure(listener, error);
                return;
            }

            CardTransactionHistory response = apiResult.getValue();
            if (response == null)
            {
                MeaError meaError = new SdkError(501, "Get card transaction history response data element is null.");
                listener.onFailure(meaError);
            }
            else
            {
                List<MeaTransactionDetails> tokenTransactions = response.getTokenTransactions();
                listener.onSuccess(tokenTransactions);
            }
        }
    }
}
