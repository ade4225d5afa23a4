/*
 * Fetches an asset by id through the shared request pipeline. The constructor wraps the id in
 * request params, and parseResponse turns the response text into a validated MediaContents or a
 * mapped error on a worker thread. deliver then hands that outcome to an optional listener.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import com.google.gson.Gson;

class GetAssetRequest extends AbstractRequest<MediaContents>
{
    private MeaGetAssetListener listener;

    public GetAssetRequest(final CardDatabase cardDatabase,
                           final CryptoOperations cryptoOperations,
                           final Gson gson,
                           final String assetId,
                           final @Nullable MeaGetAssetListener listener) throws MeaInternalException
    {
        // The asset id travels only inside AssetRequestParams; this class keeps no copy of it.
        super(cardDatabase, cryptoOperations, gson, new AssetRequestParams(assetId));

        this.listener = listener;
    }

    @WorkerThread
    @Override
    public ApiResult<MediaContents, MeaError> parseResponse(final String correlationId,
                                                            final String data)
    {
        try
        {
            final MediaContents mediaContents = parseJsonResponse(data, MediaContents.class);
            // A null parse result is raised as ResponseDataException, so it goes through the catch
            // below and gets the same error mapping as the other failures.
            if (mediaContents == null)
            {
                throw new ResponseDataException("Response data is null.");
            }
            mediaContents.validate();

            return new ApiResult<MediaContents, MeaError>().setValue(mediaContents);
        }
        catch (IOException | InvalidInputException | MeaCryptoException | MeaInternalException |
               ConfigurationException | ResponseDataException e)
        {
            // The correlation id goes both into the mapped error and into the result's message.
            return new ApiResult<MediaContents, MeaError>()
                   .setError(ErrorMapper2.toMeaError(e, correlationId))
                   .setMessage(correlationId);
        }
    }

    @Override
    public FlaggedValue getRequestLog()
    {
        return Endpoint.ASSET;
    }

    @Override
    public MeaHttpMethod getHttpMethod()
    {
        return MeaHttpMethod.POST;
    }

    @Override
    public void deliver(ApiResult<MediaContents, MeaError> result)
    {
        // With no listener the result is dropped without any callback.
        if (listener == null)
        {
            return;
        }

        if (result.hasError())
        {
            MeaCallbacks.notifyFailure(listener, result.getErrorValue());
            return;
        }

        MediaContents mediaContents = result.getValue();
        // Guards a success result that holds no value; it is reported as SDK error 501 straight to
        // the listener rather than through MeaCallbacks.
        if (mediaContents == null)
        {
            listener.onFailure(new SdkError(501,
                                            "Get asset response data element is null."));
            return;
        }

        // The listener receives the inner contents, not the MediaContents wrapper.
        listener.onSuccess(mediaContents.getMediaContents());
    }
}
