/*
 * Sends a POST that completes an authentication step for a wallet account, parses the JSON reply,
 * updates stored card state and reports the outcome to an optional listener. parseResponse runs on
 * a worker thread. A SUCCESS result sets the card's yellow-path state to AUTHENTICATION_COMPLETE
 * and, for a card that is PROVISIONED or ACTIVE, queues a replenishment. Every listed exception
 * becomes an error result instead of escaping. deliver then turns the result into one onSuccess or
 * onFailure call with an SdkError code for each failed outcome.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import com.google.gson.Gson;

class CompleteAuthenticationCommand extends AbstractRequest<AuthenticationResponse> {

    private final String cardId;
    private final MeaCompleteAuthenticationListener listener;
    private final PendingReplenishManager cardManager;

    public CompleteAuthenticationCommand(
            @NonNull CardDatabase cardDatabase,
            @NonNull CryptoOperations cryptoOperations,
            @NonNull Gson visitor,
            @NonNull PendingReplenishManager cardManager,
            PaymentNetwork paymentNetwork,
            String walletAccountId,
            String authenticateId,
            @Nullable MeaCompleteAuthenticationListener listener) throws MeaInternalException {

        // The request is built from the network, the wallet account id and the authenticate id;
        // the same wallet account id is kept as the card id for database lookups and error
        // reports.
        super(cardDatabase,
                cryptoOperations,
                visitor,
                new TokenActivationRequest(paymentNetwork, walletAccountId, authenticateId)
        );

        this.cardId = walletAccountId;
        this.listener = listener;
        this.cardManager = cardManager;
    }

    @WorkerThread
    @Override
    public ApiResult<AuthenticationResponse, MeaError> parseResponse(String description, String responseBody) {
        try {
            AuthenticationResponse value = parseJsonResponse(responseBody, AuthenticationResponse.class);

            // A null parse result is raised as a ResponseDataException so it takes the same error
            // path as malformed data.
            if (value == null) {
                throw new ResponseDataException("Response data is null.");
            }

            // If validate throws, the catch below returns an error result and no card state has
            // been changed yet.
            value.validate();

            if (value.getResult() == MeaAuthenticationResult.SUCCESS) {
                cardDatabase.setYellowPathState(cardId, MeaCardYellowPathState.AUTHENTICATION_COMPLETE);

                // Replenishment is queued only for a card that is found and is PROVISIONED or
                // ACTIVE; other states get the yellow-path update alone.
                TokenDigitizationResponse card = cardDatabase.findCard(cardId);
                if (card != null && (card.getCardState() == MeaCardState.PROVISIONED || card.getCardState() == MeaCardState.ACTIVE)) {
                    cardManager.queueReplenishmentForVerifiedCvm(new String[]{cardId});
                }
            }
            ApiResult<AuthenticationResponse, MeaError> apiResult = new ApiResult<>();
            // The description is kept as the message on success and on error, and deliver later
            // uses it as the remote response id.
            return apiResult.setValue(value).setMessage(description);
        } catch (MeaInternalException | ConfigurationException | IOException | InvalidInputException | ResponseDataException | ResponseParseException | MeaCryptoException exception) {
            ApiResult<AuthenticationResponse, MeaError> errorApiResult = new ApiResult<>();
            // ErrorMapper2 turns each caught exception into a MeaError that carries the
            // description.
            return errorApiResult.setError(ErrorMapper2.toMeaError(exception, description)).setMessage(description);
        }
    }

    @Override
    public FlaggedValue getRequestLog() {
        return Endpoint.COMPLETE_AUTHENTICATION;
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public void deliver(ApiResult<AuthenticationResponse, MeaError> apiResult) {
        // With no listener the result is dropped, but the database updates made in parseResponse
        // have already happened.
        if (listener == null) {
            return;
        }

        // Parse and mapping errors go through MeaCallbacks.notifyFailure rather than the
        // per-outcome codes below.
        if (apiResult.hasError()) {
            MeaCallbacks.notifyFailure(listener, apiResult.getErrorValue());
            return;
        }

        AuthenticationResponse response = apiResult.getValue();

        if (response == null) {
            listener.onFailure(new SdkError(501, "Complete authentication response data element is null.")
                    .setRemoteResponseId(apiResult.getMessage())
                    .setCardId(cardId));
            return;
        }

        // Each failing outcome has its own code: INCORRECT_CODE 606,
        // INCORRECT_CODE_RETRIES_EXCEEDED 607, EXPIRED_CODE 608, EXPIRED_SESSION 609. Any other
        // result value gives 501 with that value in the text. For example, an EXPIRED_SESSION
        // reply calls onFailure with 609, the stored message and this card id.
        switch (response.getResult()) {
            case SUCCESS:
                listener.onSuccess(new CardImpl(cardId));
                break;

            case INCORRECT_CODE:
                listener.onFailure(new SdkError(606)
                        .setRemoteResponseId(apiResult.getMessage())
                        .setCardId(cardId));
                break;

            case INCORRECT_CODE_RETRIES_EXCEEDED:
                listener.onFailure(new SdkError(607)
                        .setRemoteResponseId(apiResult.getMessage())
                        .setCardId(cardId));
                break;

            case EXPIRED_CODE:
                listener.onFailure(new SdkError(608)
                        .setRemoteResponseId(apiResult.getMessage())
                        .setCardId(cardId));
                break;

            case EXPIRED_SESSION:
                listener.onFailure(new SdkError(609)
                        .setRemoteResponseId(apiResult.getMessage())
                        .setCardId(cardId));
                break;

            default:
                listener.onFailure(new SdkError(501, "Wrong authentication result type: " + response.getResult())
                        .setRemoteResponseId(apiResult.getMessage())
                        .setCardId(cardId));
                break;
        }
    }
}
