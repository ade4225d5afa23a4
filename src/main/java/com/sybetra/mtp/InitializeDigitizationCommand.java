/*
 * Request that starts digitizing a card. parseResponse runs on a worker thread: it parses and
 * validates the reply, then creates or updates the local card record or refuses the reply based on
 * that record's state. It turns each checked failure into an error result tagged with the request
 * id. deliver then maps the result to the optional listener's failure or success callback.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import com.google.gson.Gson;

/**
 * Initialize Digitization.
 *
 */
class InitializeDigitizationCommand extends AbstractRequest<InitializeDigitizationResponse>
{
    /**
     * Supplies the digitization handler to the base class and the value getRequestLog returns.
     */
    private final MeaInitializeDigitizationParameters parameters;
    /**
     * May be null, in which case deliver drops the result.
     */
    private MeaInitializeDigitizationListener listener;


    public InitializeDigitizationCommand(final CardDatabase cardDatabase, CryptoOperations cryptoOperations, Gson visitor,
                                         MeaInitializeDigitizationParameters parameters, @Nullable MeaInitializeDigitizationListener listener)
            throws MeaInternalException
    {
        super(cardDatabase, cryptoOperations, visitor, parameters.getDigitizationHandler());

        this.parameters = parameters;
        this.listener = listener;
    }


    @WorkerThread
    @Override
    public ApiResult<InitializeDigitizationResponse, MeaError> parseResponse(String requestId, String json)
    {
        try
        {
            InitializeDigitizationResponse data = parseJsonResponse(json, InitializeDigitizationResponse.class);

            // A null parse result becomes a ResponseDataException, so it takes the same error path
            // as a malformed field.
            if (data == null)
            {
                throw new ResponseDataException("Response data is null.");
            }
            // Runs before any field is read, so the receipt and payment network used below are
            // non-null.
            data.validate();
            final MeaEligibilityReceipt eligibilityReceipt = data.getEligibilityReceipt();
            // The receipt's value is the local card id used both for the lookup and for a new
            // record.
            final String cardId = eligibilityReceipt.getValue();
            try
            {
                // With no record, a new one is saved in DIGITIZATION_STARTED. A record already in
                // that state gets its terms asset id and network refreshed. MARKED_FOR_DELETION,
                // DEACTIVATED and any other state refuse the reply with errors 1004, 1016 and
                // 1013.
                final TokenDigitizationResponse cardRecord = CardLookup.findCardRecord(null, cardId, cardDatabase);
                if(cardRecord == null)
                {
                    final TokenDigitizationResponse replacementCard = new TokenDigitizationResponse(eligibilityReceipt);
                    replacementCard.setUuid(cardId);
                    replacementCard.setCardState(MeaCardState.DIGITIZATION_STARTED);
                    replacementCard.setTermsAndConditionsAssetId(data.getTacAssetId());
                    replacementCard.setPaymentNetwork(data.getPaymentNetwork());
                    cardDatabase.updateCard(replacementCard);
                }
                else if(MeaCardState.DIGITIZATION_STARTED.equals(cardRecord.getCardState()))
                {
                    cardRecord.setTermsAndConditionsAssetId(data.getTacAssetId());
                    cardRecord.setPaymentNetwork(data.getPaymentNetwork());
                    cardDatabase.saveCard(cardRecord);
                }
                else if(MeaCardState.MARKED_FOR_DELETION.equals(cardRecord.getCardState()))
                {
                    return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(new SdkError(1004)).setMessage(requestId);
                }
                else if(MeaCardState.DEACTIVATED.equals(cardRecord.getCardState()))
                {
                    return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(new SdkError(1016)).setMessage(requestId);
                }
                else
                {
                    // The message names the state that was found, so the caller can see why the
                    // card was refused.
                    return new ApiResult<InitializeDigitizationResponse, MeaError>()
                            .setError(new SdkError(1013, "Already existing card state: " + cardRecord.getCardState()))
                            .setMessage(requestId);
                }
            }
            catch (MeaCardException e)
            {
                return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(ErrorMapper2.toMeaError(e)).setMessage(requestId);
            }

            // Reached only when the card record is in DIGITIZATION_STARTED; the parsed data
            // becomes the success value.
            return new ApiResult<InitializeDigitizationResponse, MeaError>().setValue(data).setMessage(requestId);
        }
        catch (MeaCryptoException e)
        {
            // Each checked exception is mapped through ErrorMapper2 and carries the request id, so
            // none of these exceptions reach the caller.
            return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(ErrorMapper2.toMeaError(e)).setMessage(requestId);
        }
        catch (MeaInternalException e)
        {
            return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(ErrorMapper2.toMeaError(e)).setMessage(requestId);
        }
        catch (InvalidInputException e)
        {
            return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(ErrorMapper2.toMeaError(e)).setMessage(requestId);
        }
        catch (ConfigurationException e)
        {
            return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(ErrorMapper2.toMeaError(e)).setMessage(requestId);
        }
        catch (ResponseDataException e)
        {
            return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(ErrorMapper2.toMeaError(e)).setMessage(requestId);
        }
        catch (IOException e)
        {
            return new ApiResult<InitializeDigitizationResponse, MeaError>().setError(ErrorMapper2.toMeaError(e)).setMessage(requestId);
        }
    }


    @Override
    public FlaggedValue getRequestLog() {
        return parameters.getDigitizationStrategy();
    }


    @Override
    public MeaHttpMethod getHttpMethod()
    {
        return MeaHttpMethod.POST;
    }


    @Override
    public void deliver(ApiResult<InitializeDigitizationResponse, MeaError> result)
    {
        if (listener == null)
        {
            return;
        }

        // Errors go to the listener through the main-thread helper, and a success without data is
        // reported as failure 501.
        if (result.hasError())
        {
            MeaCallbacks.notifyFailureOnMainThread(listener, result.getErrorValue());
        }
        else
        {
            final InitializeDigitizationResponse data = result.getValue();
            if (data == null)
            {
                MeaCallbacks.notifyFailureOnMainThread(listener, new SdkError(501, "Initialize digitization response data element is null."));
            }
            else
            {
                // onSuccess is called on the current thread, unlike the failure paths. Unboxing
                // the security-code flag cannot fail here because validate already rejected a null
                // value.
                listener.onSuccess(data.getEligibilityReceipt(), data.getTacAssetId(), data.isSecurityCodeApplicable());
            }
        }
    }
}
