/*
 * Remote request that cancels digitization for the given token references, always with causedBy
 * CARDHOLDER and reasonCode OTHER. It is sent as POST to the CANCEL_DIGITIZATION endpoint, and its
 * outcome reaches the optional listener through deliver.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

import com.google.gson.Gson;

class CancelDigitizationRequest extends AbstractRequest<PaymentNetworkHolder> {

    private MeaListener listener;

    public CancelDigitizationRequest(@NonNull final List<String> tokenUniqueReferences,
            @NonNull final CardDatabase cardDatabase,
            @NonNull final CryptoOperations cryptoOperations,
            @NonNull final Gson mapper,
            @Nullable final MeaListener listener) throws MeaInternalException
    {
        // Because cause and reason are fixed and non-empty, the payload's validation can fail only
        // on a null or empty reference list.
        super(cardDatabase, cryptoOperations, mapper,
                new CancelDigitizationPayload(tokenUniqueReferences, "CARDHOLDER", "OTHER"));

        this.listener = listener;
    }

    @WorkerThread
    @Override
    public ApiResult<PaymentNetworkHolder, MeaError> parseResponse(final String appKey, final String requestId)
    {
        // requestId is ignored; the result holds appKey as its message and no error.
        return new ApiResult<PaymentNetworkHolder, MeaError>().setMessage(appKey);
    }

    @Override
    public FlaggedValue getRequestLog() {
        return Endpoint.CANCEL_DIGITIZATION;
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public void deliver(final ApiResult<PaymentNetworkHolder, MeaError> response)
    {
        // With no listener the outcome is dropped.
        if (this.listener == null) {
            return;
        }

        // A null response gives a generic 501 failure, and a response with an error passes that
        // error on. Only a response without an error counts as success.
        if (response == null) {
            this.listener.onFailure(new SdkError(501, "Cancel digitization remote request failed."));

        } else if (response.hasError()) {
            this.listener.onFailure(response.getErrorValue());

        } else {
            this.listener.onSuccess();
        }
    }
}
