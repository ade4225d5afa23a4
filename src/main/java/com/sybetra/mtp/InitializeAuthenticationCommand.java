/*
 * Runs the initialize-authentication request through AbstractRequest. The constructor builds an
 * AuthenticationRequestValidator from the card id and method id, and parseResponse records
 * AUTHENTICATION_INITIALIZED for the card. deliver then reports the outcome to the optional
 * MeaListener.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;

class InitializeAuthenticationCommand extends AbstractRequest<PaymentNetworkHolder> {

    private final String cardId;
    private MeaListener listener;

    public InitializeAuthenticationCommand(CardDatabase storage, CryptoOperations provider, Gson visitor,
                                           PaymentNetwork frontendForRequests, String cardId, String authenticationMethodId,
                                           @Nullable MeaListener listener) throws MeaInternalException {
        // The card id is passed as the token unique reference, so an empty card id or method id
        // makes the validator return error 505.
        super(storage, provider, visitor, new AuthenticationRequestValidator(frontendForRequests, cardId,
                authenticationMethodId));
        this.cardId = cardId;
        this.listener = listener;
    }

    @WorkerThread
    @Override
    public ApiResult<PaymentNetworkHolder, MeaError> parseResponse(String username, String url) {
        try {
            // activateCard later turns this state into AUTHENTICATION_COMPLETE.
            cardDatabase.setYellowPathState(cardId, MeaCardYellowPathState.AUTHENTICATION_INITIALIZED);
        } catch (MeaInternalException | InvalidInputException e) {
            return new ApiResult<PaymentNetworkHolder, MeaError>()
                    .setError(ErrorMapper2.toMeaError(e, username))
                    .setMessage(username);
        }
        return new ApiResult<PaymentNetworkHolder, MeaError>().setMessage(username);
    }

    @Override
    public FlaggedValue getRequestLog() {
        return Endpoint.INITIALIZE_AUTHENTICATION;
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public void deliver(ApiResult<PaymentNetworkHolder, MeaError> result) {
        // With no listener the result is dropped. A null result is reported as error 501, a result
        // error is passed on as it is, and anything else counts as success.
        if (listener == null) {
            return;
        }

        if (result == null) {
            listener.onFailure(new SdkError(501, "Initialize Authentication Request error."));
            return;
        }

        if (result.hasError()) {
            listener.onFailure(result.getErrorValue());
            return;
        }

        listener.onSuccess();
    }
}
