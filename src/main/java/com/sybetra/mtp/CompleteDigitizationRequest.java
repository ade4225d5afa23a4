/*
 * A POST request to the complete-digitization endpoint that updates the stored card when the
 * server answers. The constructor passes AbstractRequest a TacEligibilityData built from the
 * receipt, the network and the device details. parseResponse runs on a worker thread: it parses
 * and validates the DigitizationResponse, copies its fields onto the card found by eligibility
 * receipt, and saves that card for the accepted decisions. deliver then turns the ApiResult into a
 * listener callback.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import com.google.gson.Gson;

@SuppressWarnings("WeakerAccess")
class CompleteDigitizationRequest extends AbstractRequest<DigitizationResponse> {

    private MeaCompleteDigitizationListener listener;
    private final MeaEligibilityReceipt eligibilityReceipt;
    private final PaymentNetwork paymentNetwork;

    public CompleteDigitizationRequest(CardDatabase cardDatabase,
                                       CryptoOperations cryptoEngine,
                                       Gson requestJsonConverter,
                                       MeaEligibilityReceipt eligibilityReceipt,
                                       PaymentNetwork paymentNetwork,
                                       @Nullable String networkToken,
                                       String deviceScore,
                                       @Nullable String locationCoordinates,
                                       @Nullable MeaCompleteDigitizationListener listener)
            throws MeaInternalException {
        super(cardDatabase, cryptoEngine, requestJsonConverter,
                new TacEligibilityData(eligibilityReceipt, paymentNetwork, networkToken,
                        deviceScore, locationCoordinates));
        this.eligibilityReceipt = eligibilityReceipt;
        this.paymentNetwork = paymentNetwork;
        this.listener = listener;
    }

    @WorkerThread
    @Override
    public ApiResult<DigitizationResponse, MeaError> parseResponse(String remoteResponseId,
                                                                   String responseBody) {
        MeaDigitizationDecision digitizationDecision = null;

        try {
            DigitizationResponse response = parseJsonResponse(responseBody, DigitizationResponse.class);

            if (response == null) {
                throw new ResponseDataException("Response data is null.");
            }

            // This request's paymentNetwork is set on the parsed response before validate() runs,
            // so validation sees the network.
            response.setNetwork(paymentNetwork);
            response.validate();

            digitizationDecision = response.getDecision();

            TokenDigitizationResponse card = cardDatabase.lookupCard(eligibilityReceipt.getValue());

            // If no stored card matches the receipt, the method returns error 501, names the
            // receipt, and leaves storage untouched.
            if (card == null) {
                return new ApiResult<DigitizationResponse, MeaError>().setError(new SdkError(501,
                        "Failed to get card by eligibility receipt: " + eligibilityReceipt.getValue() +
                                ", TokenDigitizationResponse is null.")
                        .setRemoteResponseId(remoteResponseId));
            }

            // The fields are copied onto the card for every decision. The card is saved only for
            // APPROVED and REQUIRE_ADDITIONAL_AUTHENTICATION, so for other decisions the changes
            // stay on this in-memory object.
            card.setDecision(digitizationDecision);
            card.setTokenUniqueReference(response.getTokenUniqueReference());
            card.setAuthenticationMethods(response.getAuthenticationMethods());
            card.setProductConfig(response.getProductConfig());
            card.setTokenInfo(response.getTokenInfo());

            switch (digitizationDecision) {
                case APPROVED:
                    card.setCardState(MeaCardState.DIGITIZED);
                    cardDatabase.saveCard(card);
                    break;

                // Like APPROVED, this marks the card DIGITIZED, and it also records the
                // yellow-path state before saving.
                case REQUIRE_ADDITIONAL_AUTHENTICATION:
                    card.setCardState(MeaCardState.DIGITIZED);
                    card.setCardYellowPathState(MeaCardYellowPathState.REQUIRE_ADDITIONAL_AUTHENTICATION);
                    cardDatabase.saveCard(card);
                    break;

                case DECLINED:
                    // A declined card becomes error 605, with the card id taken from the token
                    // reference copied just above.
                    return new ApiResult<DigitizationResponse, MeaError>().setError(new SdkError(605).
                            setRemoteResponseId(remoteResponseId).setCardId(card.getTokenUniqueReference()));

                default:
                    return new ApiResult<DigitizationResponse, MeaError>().
                            setError(new SdkError(501, "Wrong complete digitization decision type: " +
                                    digitizationDecision + ".").setRemoteResponseId(remoteResponseId).setCardId(card.getTokenUniqueReference()));
            }

            // On success the result holds the response as its value and the remote response id as
            // its message.
            return new ApiResult<DigitizationResponse, MeaError>().setValue(response).
                    setMessage(remoteResponseId);
        } catch (MeaCryptoException | MeaInternalException | InvalidInputException |
                ConfigurationException | ResponseDataException | IOException me) {
            // ErrorMapper2 maps and logs the checked failures from parsing, validation and
            // storage. Unlike the 501 paths above, the response id goes into the result message
            // and is not set on the error.
            return new ApiResult<DigitizationResponse, MeaError>().setError(new SdkError(ErrorMapper2.toMeaError(me))).
                    setMessage(remoteResponseId);
        }
    }

    @Override
    public FlaggedValue getRequestLog() {
        return Endpoint.COMPLETE_DIGITIZATION;
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    /**
     * With no listener the result is dropped. Errors go through MeaCallbacks. Any decision
     * other than the two handled below notifies nothing, and parseResponse already turns such
     * decisions into errors.
     */
    @Override
    public void deliver(ApiResult<DigitizationResponse, MeaError> apiResult) {
        if (listener != null) {
            if (apiResult.hasError()) {
                MeaCallbacks.notifyFailure(listener, apiResult.getErrorValue());
            } else {
                DigitizationResponse response = apiResult.getValue();
                if (response == null) {
                    // A success result with no value is reported as a 501 failure straight to the
                    // listener, bypassing MeaCallbacks.
                    listener.onFailure(new SdkError(501,
                            "Complete digitization response data element is null."));
                    return;
                }

                String cardId = response.getTokenUniqueReference();
                // The listener gets a new CardImpl built from the token reference and the receipt,
                // not the stored card record.
                CardImpl card = new CardImpl(cardId, eligibilityReceipt);

                switch (response.getDecision()) {
                    case APPROVED:
                        listener.onSuccess(card);
                        break;

                    case REQUIRE_ADDITIONAL_AUTHENTICATION:
                        listener.onRequireAdditionalAuthentication(card);
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
